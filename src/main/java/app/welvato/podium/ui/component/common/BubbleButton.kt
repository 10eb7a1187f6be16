/*
 * Draws one tappable icon in a filled icon button tinted with the theme's surfaceContainer color
 * rather than the default fill.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun BubbleButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    FilledIconButton(
        onClick = onClick,
        shapes = IconButtonDefaults.shapes(),
        colors = IconButtonDefaults.filledIconButtonColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    ) {
        // Screen readers announce contentDescription, since the button shows no visible text.
        Icon(imageVector = icon, contentDescription = contentDescription)
    }
}
