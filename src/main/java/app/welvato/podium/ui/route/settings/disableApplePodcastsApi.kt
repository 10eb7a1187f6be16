/*
 * Forwards the flag to the view model's repository.privacy setter for disabling the Apple Podcasts
 * API, returning its result.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun disableApplePodcastsApi(vm: SettingsViewModel, enabled: Boolean) =
  vm.repository.privacy.setDisableApplePodcastsApi(enabled)
