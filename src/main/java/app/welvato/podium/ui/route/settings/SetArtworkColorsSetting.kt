/*
 * Stores the artwork-colors appearance preference through the view model's repository.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun setArtworkColorsSetting(vm: SettingsViewModel, enabled: Boolean) {
    vm.repository.appearance.setEnableArtworkColors(enabled)
}
