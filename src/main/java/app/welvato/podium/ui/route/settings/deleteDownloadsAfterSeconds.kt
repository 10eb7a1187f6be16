package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun deleteDownloadsAfterSeconds(vm: SettingsViewModel) {
  // The slider's current value is one of the DeleteDownloadsAfterValues;
  // only its seconds are stored.
  val seconds = vm.deleteDownloadsAfterTranslatedSliderState.value.seconds
  vm.repository.behavior.setDeleteDownloadsAfterSeconds(seconds)
}
