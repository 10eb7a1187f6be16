/*
 * Holds two Compose states behind read-only views, so shown and listId change only through show
 * and hide.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Whether the list edit sheet is shown, and for which list.
 */
class ListEditBottomSheetState {
    private val mutableShown = mutableStateOf(false)
    val shown: State<Boolean> = mutableShown

    private val mutableListId = mutableIntStateOf(0)
    val listId: State<Int> = mutableListId

    fun show(listId: Int) {
        // The id is written before shown, and hide keeps it.
        mutableListId.intValue = listId
        mutableShown.value = true
    }

    fun hide() {
        mutableShown.value = false
    }
}
