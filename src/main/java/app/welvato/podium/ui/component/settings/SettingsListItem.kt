/*
 * Lays out a settings row from optional pieces. The icon leads, the label sits over the content in
 * the main slot, and the sublabel sits over the subcontent below it. The two trailing slots share
 * one row. Without onClick, the row gets an empty handler, so tapping it does nothing.
 */
package app.welvato.podium.ui.component.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * One settings row, shaped by its index and count within its group: the icon, the label with the
 * content below it, the sublabel with the subcontent, and up to two trailing slots side by side.
 */
@Composable
fun SettingsListItem(
    icon: @Composable () -> Unit,
    label: String,
    sublabel: String = "",
    isEnabled: Boolean = true,
    index: Int = 0,
    count: Int = 1,
    content: @Composable () -> Unit = {},
    subcontent: @Composable () -> Unit = {},
    trailingContent: (@Composable () -> Unit)? = null,
    trailingContent2: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) =
    SegmentedListItem(
        onClick = onClick ?: {},
        shapes = ListItemDefaults.segmentedShapes(index = index, count = count),
        enabled = isEnabled,
        leadingContent = icon,
        supportingContent = {
            Column {
                // An empty sublabel adds no Text, so rows without one do not gain a blank line.
                if (sublabel.isNotEmpty()) Text(sublabel)
                subcontent()
            }
        },
        trailingContent = if (trailingContent == null && trailingContent2 == null) null else {
            {
                // This Row is built only when at least one trailing slot is given; with neither,
                // the trailing slot is null and takes no space.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // trailingContent comes first, with 8 dp before trailingContent2.
                    trailingContent?.invoke()
                    trailingContent2?.invoke()
                }
            }
        },
    ) {
        Column {
            Text(label)
            content()
        }
    }
