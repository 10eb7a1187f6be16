/*
 * Forwards the flag to the view model's repository.debug setter for the nightly notification,
 * returning its result.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun enableNightlyNotification(vm: SettingsViewModel, enabled: Boolean) =
  vm.repository.debug.setEnableNightlyNotification(enabled)
