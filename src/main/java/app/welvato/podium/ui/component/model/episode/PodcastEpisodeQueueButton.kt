/*
 * Shows a tonal toggle button that adds this episode to the media player's queue or removes it,
 * depending on whether the view model's queue already holds the episode id. The button is only
 * visible while the view model reports the player as visible. One membership check drives the
 * checked state, the click action and the animated icon.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.ui.vm.MediaPlayerViewModel

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun PodcastEpisodeQueueButton(bundle: PodcastEpisodeBundle) {
    val context = LocalContext.current
    val viewModel = viewModel<MediaPlayerViewModel>()
    // This is read during composition, so the checked state, the click branch and the icon all use
    // the same membership value for this pass.
    val isInQueue = viewModel.queue.contains(bundle.episode.id)
    // When the player is hidden, the button fades and shrinks toward its center, and it reverses
    // that motion when the player appears.
    AnimatedVisibility(
        visible = viewModel.isPlayerVisible,
        enter = fadeIn() + expandIn(expandFrom = Alignment.Center),
        exit = fadeOut() + shrinkOut(shrinkTowards = Alignment.Center),
    ) {
        FilledTonalIconToggleButton(
            checked = isInQueue,
            onCheckedChange = remember(isInQueue, viewModel, bundle, context) {
                {
                    // isInQueue is one of the remember keys, so a new lambda is built whenever
                    // membership flips; without that key, a click would keep repeating the first
                    // action it captured.
                    if (isInQueue) {
                        viewModel.dequeue(bundle.episode.id)
                    } else {
                        // Enqueueing takes the context and the whole bundle, while dequeueing
                        // needs only the episode id.
                        viewModel.enqueue(context, bundle)
                    }
                }
            },
        ) {
            // The icon animates between its two states when isInQueue changes.
            AnimatedContent(isInQueue, content = ComposableSingletonsPodcastEpisodeQueueButton.queueIcon)
        }
    }
}
