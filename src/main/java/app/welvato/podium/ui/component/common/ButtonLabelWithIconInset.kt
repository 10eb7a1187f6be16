/*
 * Lays out an icon then a text label in one row, vertically centered with an 8 dp gap.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

@Composable
fun ButtonLabelWithIconInset(
    icon: ImageVector,
    label: String,
    contentDescription: String? = label
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // By default the icon repeats the label for accessibility; passing null leaves only the
        // Text to be read.
        Icon(imageVector = icon, contentDescription = contentDescription)
        Text(label)
    }
}
