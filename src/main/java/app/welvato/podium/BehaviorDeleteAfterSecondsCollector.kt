/*
 * Turns each preferences snapshot into exactly one Int emission, passed straight to the downstream
 * collector.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the delete-downloads-after-seconds value from each [Preferences], defaulting to `-1`. */
class BehaviorDeleteAfterSecondsCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key still emits -1, so no snapshot is skipped.
        downstream.emit(value[SettingsKeys.BEHAVIOR_DELETE_DOWNLOADS_AFTER_SECONDS] ?: -1)
    }
}
