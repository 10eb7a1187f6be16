/*
 * Int flow of the update interval. Collecting subscribes upstream through a new interval
 * collector, which emits 60 whenever the key is unset.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class BehaviorUpdatePodcastsIntervalMinutesFlow(
  private val upstream: Flow<Preferences>,
) : Flow<Int> {
  public override suspend fun collect(collector: FlowCollector<Int>): Unit {
    upstream.collect(BehaviorUpdatePodcastsIntervalMinutesCollector(collector))
  }
}
