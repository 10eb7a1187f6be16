/*
 * Turns off podcast updates while roaming, then requeues updates once the setting is saved.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun disableUpdatePodcastsInRoaming(vm: SettingsViewModel, context: Context) {
    vm.repository.behavior.setUpdatePodcastsInRoaming(false)
    vm.requeueUpdates(context)
}
