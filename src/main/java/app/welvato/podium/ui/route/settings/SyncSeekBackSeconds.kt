/*
 * Copies a millisecond seek-back increment into seconds state; integer division truncates, so
 * 15500 becomes 15.
 */
package app.welvato.podium.ui.route.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun syncSeekBackSeconds(seconds: MutableState<Int>, increment: State<Long>) {
    seconds.value = (increment.value / 1000).toInt()
}
