/*
 * Turns each Preferences snapshot into the auto-downloads apply-settings flag and emits it
 * downstream.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorApplySettingsForAutoDownloadsCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key yields false.
    downstream.emit(value[SettingsKeys.BEHAVIOR_AUTO_DOWNLOADS_APPLY_SETTINGS] ?: false)
  }
}
