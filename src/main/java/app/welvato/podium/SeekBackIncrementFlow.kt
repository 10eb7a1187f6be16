/*
 * A Long flow that reads the seek-back increment by collecting its upstream preferences flow
 * through SeekBackIncrementCollector.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SeekBackIncrementFlow(private val upstream: Flow<Preferences>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each collect call starts a new collection of the upstream flow.
        upstream.collect(SeekBackIncrementCollector(collector))
    }
}
