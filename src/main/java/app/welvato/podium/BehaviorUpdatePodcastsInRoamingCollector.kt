/*
 * Forwards the update-podcasts-in-roaming flag from each Preferences snapshot downstream.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorUpdatePodcastsInRoamingCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // When the key is absent, false is emitted.
    downstream.emit(value[SettingsKeys.BEHAVIOR_UPDATE_PODCASTS_IN_ROAMING] ?: false)
  }
}
