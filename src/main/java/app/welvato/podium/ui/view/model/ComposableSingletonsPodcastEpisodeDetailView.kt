/*
 * Holds an empty composable and the animated "new" label for the episode detail screen.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography

internal val emptyEpisodeDetailLambda: @Composable () -> Unit = { }

/**
 * Its AnimatedVisibilityScope receiver makes it content for AnimatedVisibility. The end padding
 * leaves 16dp after the uppercase label.
 */
internal val newLabelAnimated: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        stringResource(id = R.string.common_new_uppercase),
        modifier = Modifier.padding(end = 16.dp),
        style = typography.labelLargeEmphasized
    )
}
