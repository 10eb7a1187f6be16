/*
 * Turns each preferences snapshot into one seek-forward increment value and passes it to the
 * wrapped Long collector.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class SeekForwardIncrementCollector(private val collector: FlowCollector<Long>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields 10000, so every snapshot still produces a value downstream.
        val increment = value[SettingsKeys.BEHAVIOR_PLAYER_SEEK_FORWARD_INCREMENT] ?: 10000L
        collector.emit(increment)
    }
}
