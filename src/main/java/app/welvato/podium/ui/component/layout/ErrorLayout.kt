package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

/**
 * InfoLayout with an error icon; the title defaults to the generic "something went wrong" and the
 * description carries the reason.
 */
@Composable
fun ErrorLayout(
    modifier: Modifier = Modifier,
    title: @Composable () -> String = { stringResource(R.string.layout_error_title) },
    description: @Composable ColumnScope.() -> Unit = {},
) = InfoLayout(modifier, Icons.Rounded.ErrorOutline, title, description)
