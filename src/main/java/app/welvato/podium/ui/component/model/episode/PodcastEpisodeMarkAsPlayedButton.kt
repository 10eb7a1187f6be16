/*
 * A toggle button that shows whether an episode is played and flips that flag in the database when
 * clicked. On click it launches a coroutine in the composition's scope, and the writes it makes
 * depend on the play state taken from the bundle.
 */
package app.welvato.podium.ui.component.model.episode

import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.ui.helper.LocalDatabase
import kotlinx.coroutines.launch

@Composable
fun PodcastEpisodeMarkAsPlayedButton(
    bundle: PodcastEpisodeBundle,
    colors: IconToggleButtonColors = IconButtonDefaults.filledIconToggleButtonColors()
) {
    val coroutineScope = rememberCoroutineScope()
    val db: AppDatabase = LocalDatabase.current
    // The click handler reads this snapshot, so the branch taken follows the state as last
    // composed.
    val playState = bundle.playState
    FilledIconToggleButton(
        checked = playState?.played == true,
        {
            // With no play state the click does nothing.
            if (playState != null)
                coroutineScope.launch {
                    // Marking as played first runs unnewAndUpdateNewEpisodesCount for this
                    // episode's origin and id, then sets played to true.
                    if (!playState.played)
                        db.podcastEpisodes()
                            .unnewAndUpdateNewEpisodesCount(
                                bundle.episode.origin,
                                bundle.episode.id
                            )
                    if (!playState.played)
                        db.podcastEpisodePlayStates().savePlayed(bundle.episode.id, true)
                    else {
                        // Unmarking saves state 0 before clearing the played flag.
                        db.podcastEpisodePlayStates().saveState(bundle.episode.id, 0)
                        db.podcastEpisodePlayStates().savePlayed(bundle.episode.id, false)
                    }
                }
        },
        colors = colors,
        content = ComposableSingletonsPodcastEpisodeMarkAsPlayedButton.markAsPlayedIcon
    )
}
