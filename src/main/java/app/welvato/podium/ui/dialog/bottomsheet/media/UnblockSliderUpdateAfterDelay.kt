/*
 * Waits 500 ms, then clears the caller's flag so slider updates resume.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun unblockSliderUpdateAfterDelay(blockSliderUpdate: MutableState<Boolean>) {
    delay(500)
    // If the coroutine is cancelled during the delay, the flag stays true.
    blockSliderUpdate.value = false
}
