/*
 * Slot contents for the podcast preview screen: an add label and a large add icon, wait and
 * continue button texts, and an icon, title and text trio for a dialog about artwork not analyzed
 * yet. The dialog icon and the title both use the same title string, so the icon's spoken
 * description matches the visible heading.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.FormatColorReset
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

internal val emptyPreviewLambda: @Composable () -> Unit = { }

internal val addText: @Composable () -> Unit = { Text(stringResource(id = R.string.common_action_add)) }
/**
 * Sized to FloatingActionButtonDefaults.LargeIconSize, matching a large floating action button.
 */
internal val largeAddIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Add,
        contentDescription = stringResource(id = R.string.common_action_add),
        modifier = Modifier.size(FloatingActionButtonDefaults.LargeIconSize)
    )
}
/**
 * This and continueButtonText have RowScope receivers, so they fit button content slots, and they
 * show text only, with no icon.
 */
internal val waitButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_action_wait))
}
internal val continueButtonText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.common_action_continue))
}
/**
 * Its content description reuses the dialog title string.
 */
internal val notAnalyzedIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.FormatColorReset,
        stringResource(R.string.dialog_artwork_not_analyzed_yet_title)
    )
}

internal val notAnalyzedTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_artwork_not_analyzed_yet_title))
}

internal val notAnalyzedText: @Composable () -> Unit = {
    Text(stringResource(R.string.dialog_artwork_not_analyzed_yet_text))
}
