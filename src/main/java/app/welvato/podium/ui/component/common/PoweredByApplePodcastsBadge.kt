/*
 * Shows a circular tappable badge that opens a modal bottom sheet; one remembered flag ties them
 * together, set by the badge's click and cleared by the sheet's dismiss request.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PoweredByApplePodcastsBadge() {
    var sheetVisible by remember { mutableStateOf(false) }

    Surface(
        onClick = { sheetVisible = true },
        shape = CircleShape,
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    ) {
        PoweredByApplePodcastsBadgeContent()
    }

    // The sheet is composed only while the flag is true, so dismissing removes it and each tap
    // creates it anew.
    if (sheetVisible) {
        ModalBottomSheet(onDismissRequest = { sheetVisible = false }) {
            PoweredByApplePodcastsSheetContent()
        }
    }
}
