/*
 * Reads the podcast update interval, in minutes, from each Preferences snapshot and emits it.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorUpdatePodcastsIntervalMinutesCollector(
  private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An unset key yields 60.
    downstream.emit(value[SettingsKeys.BEHAVIOR_UPDATE_PODCASTS_INTERVAL_MINUTES] ?: 60)
  }
}
