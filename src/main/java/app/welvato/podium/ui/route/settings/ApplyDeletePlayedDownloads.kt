/*
 * Forwards the flag to the view model's repository.behavior setter for deleting played downloads,
 * returning its result.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applyDeletePlayedDownloads(vm: SettingsViewModel, enabled: Boolean) =
  vm.repository.behavior.setDeletePlayedDownloads(enabled)
