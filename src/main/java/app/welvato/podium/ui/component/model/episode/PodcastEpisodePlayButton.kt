/*
 * Works out one of three button states for an episode from the shared MediaPlayerViewModel and the
 * episode's stored play state. It then draws a toggle whose fill, icon and label follow that
 * state. Checking the toggle starts this episode through the view model, and unchecking it pauses
 * the player.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material3.ToggleButtonColors
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.ui.component.button.StateDisplayingToggleButton
import app.welvato.podium.ui.component.common.ButtonLabelWithIconInset
import app.welvato.podium.ui.formatEpisodePlayTime
import app.welvato.podium.ui.vm.MediaPlayerViewModel

/**
 * Plays or pauses the episode through the shared player. The fill shows how far it has been heard
 * (the play state holds milliseconds, the duration seconds); the label tells the time left.
 */
@Composable
fun PodcastEpisodePlayButton(
    bundle: PodcastEpisodeBundle,
    colors: ToggleButtonColors = ToggleButtonDefaults.toggleButtonColors(),
) {
    val context = LocalContext.current
    val vm: MediaPlayerViewModel = viewModel()
    // A missing play state counts as 0. Integer division drops the partial second, so a stored
    // 90500 ms gives 90 s, and with a 1800 s duration the fill is 90 / 1800 = 0.05.
    val heardSeconds = (bundle.playState?.state ?: 0) / 1000
    val buttonState = when {
        // This case is checked first, so an episode that is marked played but is playing again
        // shows Pause, not Replay.
        vm.metadataEpisodeId == bundle.episode.id && vm.isPlaying() -> ButtonState.PLAYING
        bundle.playState?.played == true -> ButtonState.PLAYED
        else -> ButtonState.NOT_PLAYING
    }

    StateDisplayingToggleButton(
        state = heardSeconds.toFloat() / bundle.episode.duration,
        checked = buttonState == ButtonState.PLAYING,
        onCheckedChange = { play -> if (play) vm.play(context, bundle) else vm.pause() },
        colors = colors,
    ) {
        when (buttonState) {
            ButtonState.PLAYING ->
                ButtonLabelWithIconInset(Icons.Rounded.Pause, stringResource(R.string.common_action_pause))

            ButtonState.PLAYED ->
                ButtonLabelWithIconInset(Icons.Rounded.Replay, stringResource(R.string.common_state_played))

            ButtonState.NOT_PLAYING ->
                ButtonLabelWithIconInset(
                    Icons.Rounded.PlayArrow,
                    if (heardSeconds > 0) {
                        // This is reached only after at least one whole second has been heard; in
                        // the example above, the label gives 1800 − 90 = 1710 seconds left.
                        stringResource(
                            R.string.format_play_time_left,
                            formatEpisodePlayTime(context, bundle.episode.duration - heardSeconds),
                        )
                    } else {
                        // A play state under 1000 ms still counts as unheard here.
                        stringResource(R.string.common_action_play)
                    },
                )
        }
    }
}
