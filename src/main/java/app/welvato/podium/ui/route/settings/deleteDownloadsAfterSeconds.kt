package app.welvato.podium.ui.route.settings

import app.welvato.podium.ui.vm.DeleteDownloadsAfterValues
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun deleteDownloadsAfterSeconds(vm: SettingsViewModel) {
  // The slider's current value must be a DeleteDownloadsAfterValues, otherwise this cast throws;
  // only its seconds are stored.
  val seconds = (vm.deleteDownloadsAfterTranslatedSliderState.value as DeleteDownloadsAfterValues).seconds
  vm.repository.behavior.setDeleteDownloadsAfterSeconds(seconds)
}
