/*
 * Saves the podcast update interval from the slider state, then requeues updates.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applyUpdatePodcastsInterval(vm: SettingsViewModel, context: Context) {
    vm.repository.behavior.setUpdatePodcastsIntervalMinutes(vm.updatePodcastsIntervalMinutesTranslatedSliderState.intValue)
    // Requeueing comes after the save, so the new interval is already stored.
    vm.requeueUpdates(context)
}
