/*
 * Collecting subscribes to upstream through a new roaming collector. Nothing runs until collect is
 * called, and repeated snapshots produce repeated values.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorDownloadInRoamingFlow(
  private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
  public override suspend fun collect(collector: FlowCollector<Boolean>): Unit {
    upstream.collect(BehaviorDownloadInRoamingCollector(collector))
  }
}
