/*
 * Shows a modal bottom sheet for editing a stored list's name and description, and draws nothing
 * while the shared sheet state is not shown. The list is read from the database as a flow, and
 * each emitted value is copied into the view model's editable fields. The Save button passes the
 * database and list id to the view model. When the model reports it is done, the sheet animates
 * away before the shared state is hidden. What the sheet shows follows the model's UI state: the
 * form when idle, or the error reason.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.list.ListEditBottomSheetUIState
import app.welvato.podium.ui.vm.list.ListEditBottomSheetViewModel

@Composable
fun ListEditBottomSheet(
    state: ListEditBottomSheetState
) {
    // Returning before remember drops the view model while hidden, so each showing starts with a
    // fresh model.
    if (!state.shown.value) return

    val database = LocalDatabase.current
    val model = remember {
        ListEditBottomSheetViewModel()
    }

    // Starts as null until the database flow first emits, so the fields begin empty.
    val list by database.lists().get(state.listId.value)
        .collectAsState(null)

    // Keyed on the loaded list, so every new emission overwrites whatever the user has typed with
    // the stored values.
    LaunchedEffect(list) {
        model.name.value = list?.name ?: ""
        model.description.value = list?.description ?: ""
    }

    val sheetState = rememberModalBottomSheetState()
    // Runs again whenever done changes; a false value does nothing.
    LaunchedEffect(model.done.value) {
        if (!model.done.value) return@LaunchedEffect

        // hide() suspends until the closing animation ends, so state.hide() only removes the sheet
        // after it has slid away.
        sheetState.hide()
        state.hide()
    }

    // Swiping down or tapping outside hides the shared state directly, skipping the view model.
    ModalBottomSheet(
        onDismissRequest = {
            state.hide()
        },
        sheetState = sheetState
    ) {
        Box(
            modifier = Modifier
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Animates between UI states; any state other than Idle or Error renders an empty box.
            AnimatedContent(
                targetState = model.state.value
            ) { uiState ->
                if (uiState is ListEditBottomSheetUIState.Idle) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.dialog_edit_list_title),
                            modifier = Modifier
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = typography.headlineMediumEmphasized
                        )

                        TextField(
                            value = model.name.value,
                            onValueChange = {
                                model.name.value = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = listEditNameLabel,
                            leadingIcon = listEditNameIcon,
                            singleLine = true
                        )

                        // Unlike the name field, this is not single-line, so descriptions may span
                        // several lines.
                        TextField(
                            value = model.description.value,
                            onValueChange = {
                                model.description.value = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = listEditDescriptionLabel,
                            leadingIcon = listEditDescriptionIcon
                        )

                        // Reads the list id when clicked rather than when composed.
                        Button(
                            onClick = {
                                model.edit(database, state.listId.value)
                            },
                            modifier = Modifier.align(Alignment.End),
                            content = listEditButtonContent
                        )
                    }
                } else if (uiState is ListEditBottomSheetUIState.Error) {
                    ErrorLayout {
                        Text(
                            text = uiState.reason
                        )
                    }
                }
            }
        }
    }
}
