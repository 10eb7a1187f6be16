/*
 * Stores the seek-forward step, given in seconds, as milliseconds and passes the same value to the
 * media player view model.
 */
package app.welvato.podium.ui.route.settings

import androidx.compose.runtime.MutableState

import app.welvato.podium.ui.vm.MediaPlayerViewModel
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applySeekForwardIncrement(vm: SettingsViewModel, seconds: MutableState<Int>, mediaPlayerViewModel: MediaPlayerViewModel) {
    // Multiplying by 1000L gives a Long, so 30 seconds becomes 30000 without Int overflow.
    vm.repository.behavior.setPlayerSeekForwardIncrement(seconds.value * 1000L)
    mediaPlayerViewModel.updateSeekForwardIncrement(seconds.value * 1000L)
}
