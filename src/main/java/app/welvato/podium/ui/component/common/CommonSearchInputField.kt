/*
 * Builds the text input for a collapsible search bar. It passes caller-owned text and search bar
 * state into the Material 3 input field and forwards each submitted query to onSearch. Its leading
 * icon animates between a back arrow and a search icon as the bar's value changes.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarState
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

import kotlinx.coroutines.launch

/**
 * The field takes input only while expanded is true, but the icon follows searchBarState, so
 * callers must keep the two in step.
 */
@ExperimentalMaterial3ExpressiveApi
@Composable
fun CommonSearchInputField(
    expanded: Boolean,
    textFieldState: TextFieldState,
    searchBarState: SearchBarState,
    onSearch: (String) -> Unit
) {
    // animateToCollapsed suspends, so the click handler needs a coroutine scope, and this one is
    // cancelled when the field leaves composition.
    val scope = rememberCoroutineScope()

    // Colors come from the contained palette for this bar state, and only their input field part
    // is used below.
    val colors = SearchBarDefaults.appBarWithSearchColors(
        SearchBarDefaults.containedColors(searchBarState)
    )

    SearchBarDefaults.InputField(
        textFieldState = textFieldState,
        searchBarState = searchBarState,
        onSearch = { onSearch(it) },
        enabled = expanded,
        placeholder = { Text(stringResource(R.string.common_search)) },
        leadingIcon = {
            AnimatedContent(targetState = searchBarState.currentValue) { targetState ->
                when (targetState) {
                    SearchBarValue.Expanded -> {
                        // Only the expanded branch is clickable; tapping it collapses the bar.
                        IconButton(
                            onClick = {
                                scope.launch {
                                    searchBarState.animateToCollapsed()
                                }
                            },
                            content = {
                                Icon(
                                    Icons.AutoMirrored.Rounded.ArrowBack,
                                    contentDescription = stringResource(R.string.common_action_back)
                                )
                            }
                        )
                    }

                    // The search icon shows in the collapsed state
                    else -> {
                        // This branch is a plain Icon, not a button, so the field itself handles
                        // no tap on it.
                        Icon(
                            imageVector = Icons.Rounded.Search,
                            contentDescription = stringResource(R.string.common_search)
                        )
                    }
                }
            }
        },
        colors = colors.searchBarColors.inputFieldColors
    )

}
