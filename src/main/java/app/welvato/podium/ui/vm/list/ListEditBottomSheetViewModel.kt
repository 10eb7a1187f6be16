/*
 * Backs a bottom sheet that saves a new name and description for an existing list. Both fields are
 * edited as state, and edit writes them for the given list id through the lists DAO in
 * viewModelScope. done turns true after the write. A blank name or an exception from the write
 * becomes an Error state, and done stays false.
 */
package app.welvato.podium.ui.vm.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.welvato.podium.api.db.AppDatabase

import kotlinx.coroutines.launch

sealed interface ListEditBottomSheetUIState {
    data object Idle : ListEditBottomSheetUIState
    data class Error(val reason: String) : ListEditBottomSheetUIState
}

class ListEditBottomSheetViewModel : ViewModel() {
    val name = mutableStateOf("")
    val description = mutableStateOf("")

    private val mutableDone = mutableStateOf(false)
    val done: State<Boolean> = mutableDone

    private val mutableState = mutableStateOf<ListEditBottomSheetUIState>(ListEditBottomSheetUIState.Idle)
    val state: State<ListEditBottomSheetUIState> = mutableState

    /**
     * Saves the name and description of list [listId], or refuses a blank name.
     */
    fun edit(db: AppDatabase, listId: Int) {
        // This is checked before launching, so a blank or whitespace-only name never reaches the
        // DAO.
        if (name.value.isBlank()) {
            mutableState.value = ListEditBottomSheetUIState.Error("A list needs a name.")
            return
        }
        viewModelScope.launch {
            try {
                db.lists().update(listId, name.value, description.value)
                // This is reached only when update did not throw.
                mutableDone.value = true
            } catch (e: Exception) {
                // The message is preferred, and an exception without one falls back to its
                // toString.
                mutableState.value = ListEditBottomSheetUIState.Error(e.message ?: e.toString())
            }
        }
    }
}
