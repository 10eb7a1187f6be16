/*
 * Reusable composable lambdas for the media player bottom sheet: a pill badge that tells whether
 * the current item plays from a download or a stream, and the play/pause button icon.
 * sourceTypeBadge and playPauseIcon take an AnimatedContentScope receiver, which fits the content
 * parameter of AnimatedContent; AnimatedContent calls them with each target state, either a
 * SourceTypeState or a Boolean. sourceTypeBadge wraps one of the two badge rows in a circular
 * primary-container Surface. The rows keep no state and read strings and typography during
 * composition.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Podcasts
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.SourceTypeState

/**
 * A 12dp download icon, an 8dp gap and a label; the outer 8dp padding insets the row inside the
 * circular Surface supplied by sourceTypeBadge.
 */
internal val downloadedBadge: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No color is set on Icon or Text, so both take the onPrimaryContainer content color
        // provided by the enclosing Surface.
        Icon(
            imageVector = Icons.Rounded.Download,
            contentDescription = stringResource(R.string.common_downloaded),
            modifier = Modifier.size(12.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.common_downloaded),
            style = typography.labelMedium,
        )
    }
}
/**
 * Same layout as downloadedBadge, using the podcasts icon and the streaming label.
 */
internal val streamingBadge: @Composable () -> Unit =
    {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Rounded.Podcasts,
                contentDescription = stringResource(R.string.common_info),
                modifier = Modifier.size(12.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.common_streaming),
                style = typography.labelMedium,
            )
        }
    }
/**
 * Picks the badge from the state's subtype; any SourceTypeState other than Downloaded or Streaming
 * falls into the empty else branch, so the animated slot draws nothing for it.
 */
internal val sourceTypeBadge: @Composable AnimatedContentScope.(SourceTypeState) -> Unit =
    {
        when (it) {
            is SourceTypeState.Downloaded -> {
                Surface(
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    content = downloadedBadge,
                )
            }
            is SourceTypeState.Streaming -> {
                Surface(
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    content = streamingBadge,
                )
            }
            else -> {}
        }
    }
/**
 * Shows the pause icon for true and the play icon for false, sized to
 * IconButtonDefaults.largeIconSize.
 */
internal val playPauseIcon: @Composable AnimatedContentScope.(Boolean) -> Unit =
    {
        val icon: ImageVector
        val description: String
        when (it) {
            // Listing both Boolean values makes the when exhaustive, so Kotlin treats the
            // uninitialised vals icon and description as assigned before Icon reads them.
            true -> {
                icon = Icons.Rounded.Pause
                description = stringResource(R.string.common_action_pause)
            }
            false -> {
                icon = Icons.Rounded.PlayArrow
                description = stringResource(R.string.common_action_play)
            }
        }
        Icon(icon, description, Modifier.size(IconButtonDefaults.largeIconSize))
    }
