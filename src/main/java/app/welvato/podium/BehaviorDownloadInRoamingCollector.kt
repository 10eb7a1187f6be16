/*
 * Emits the download-in-roaming flag from each Preferences snapshot it receives.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorDownloadInRoamingCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key is emitted as false.
    downstream.emit(value[SettingsKeys.BEHAVIOR_DOWNLOAD_IN_ROAMING] ?: false)
  }
}
