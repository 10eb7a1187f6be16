/*
 * Holds one row's data for DetailsList; label is a string resource id, and both content and
 * onClick default to doing nothing.
 */
package app.welvato.podium.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

data class DetailsListItemModel(
    val icon: ImageVector,
    val label: Int,
    val value: String,
    val content: @Composable () -> Unit = {},
    val onClick: () -> Unit = {},
)
