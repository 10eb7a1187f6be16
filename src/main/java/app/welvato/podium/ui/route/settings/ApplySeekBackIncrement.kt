/*
 * Stores the seek-back step, given in seconds, as milliseconds and passes the same value to the
 * media player view model.
 */
package app.welvato.podium.ui.route.settings

import androidx.compose.runtime.MutableState

import app.welvato.podium.ui.vm.MediaPlayerViewModel
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applySeekBackIncrement(vm: SettingsViewModel, seconds: MutableState<Int>, mediaPlayerViewModel: MediaPlayerViewModel) {
    // Multiplying by 1000L gives a Long, so 10 seconds becomes 10000 without Int overflow.
    vm.repository.behavior.setPlayerSeekBackIncrement(seconds.value * 1000L)
    mediaPlayerViewModel.updateSeekBackIncrement(seconds.value * 1000L)
}
