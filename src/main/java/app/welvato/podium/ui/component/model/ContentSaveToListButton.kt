/*
 * Shows a toggle button that is checked when the database reports the content as already listed,
 * and opens a list picker sheet on press.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.TonalToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import app.welvato.podium.ui.dialog.bottomsheet.SaveToListBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase

@Composable
fun ContentSaveToListButton(contentId: String, isPodcast: Boolean) {
    val db = LocalDatabase.current
    var showSheet by remember { mutableStateOf(false) }
    // Starts as false until the database flow emits, so saved content first draws unchecked.
    val inList by db.listItems().exists(contentId).collectAsState(false)

    // Toggling never changes the state directly; it opens the list picker sheet instead
    TonalToggleButton(inList, { showSheet = true }) {
        AnimatedContent(
            targetState = inList,
            content = saveToListLabel,
        )
    }

    if (showSheet) {
        // Clearing the flag in the dismiss callback removes the sheet from composition.
        SaveToListBottomSheet(contentId, isPodcast) { showSheet = false }
    }
}
