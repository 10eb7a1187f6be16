/*
 * Forwards the flag to the view model's repository.debug setter for the update notification,
 * returning its result.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun enableUpdateNotification(vm: SettingsViewModel, enabled: Boolean) =
  vm.repository.debug.setEnableUpdateNotification(enabled)
