/*
 * Backs a bottom sheet that creates a list. The sheet edits name and description directly, and
 * create checks the name before writing through the lists DAO in viewModelScope. A successful
 * write sets done to true for the sheet to react to. A blank name or a write that throws sets
 * state to Error instead, and done stays false.
 */
package app.welvato.podium.ui.vm.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.db.AppDatabase

import kotlinx.coroutines.launch

sealed interface ListCreateBottomSheetState {
    data object Idle : ListCreateBottomSheetState
    data class Error(val reason: String) : ListCreateBottomSheetState
}

class ListCreateBottomSheetViewModel : ViewModel() {
    val name = mutableStateOf("")
    val description = mutableStateOf("")

    private val mutableDone = mutableStateOf(false)
    val done: State<Boolean> = mutableDone

    private val mutableState = mutableStateOf<ListCreateBottomSheetState>(ListCreateBottomSheetState.Idle)
    val state: State<ListCreateBottomSheetState> = mutableState

    /**
     * Stores a new empty list, or refuses a blank name.
     */
    fun create(db: AppDatabase) {
        // isBlank also refuses names made only of whitespace, such as "  ", and no coroutine is
        // launched then.
        if (name.value.isBlank()) {
            mutableState.value = ListCreateBottomSheetState.Error("A list needs a name.")
            return
        }
        viewModelScope.launch {
            try {
                db.lists().create(name.value, description.value)
                // This is set only after create returned without throwing.
                mutableDone.value = true
            } catch (e: Exception) {
                // The exception's message is used when it has one, otherwise its toString.
                mutableState.value = ListCreateBottomSheetState.Error(e.message ?: e.toString())
            }
        }
    }
}
