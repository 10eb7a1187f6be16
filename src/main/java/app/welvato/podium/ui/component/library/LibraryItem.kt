/*
 * Draws a clickable library tile: a square rounded surface with a centred icon slot, a title below
 * it, and a badge slot at the top-right corner. The square and the title share one clipped,
 * clickable Column, so a tap on either calls onClick. The badge sits outside that Column in the
 * outer Box.
 */
package app.welvato.podium.ui.component.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.ui.theme.typography

/**
 * The default iconContent force-unwraps icon, so callers must pass either icon or their own
 * iconContent. Otherwise composing the default throws a NullPointerException.
 */
@Composable
fun LibraryItem(
    modifier: Modifier = Modifier,
    title: String,
    icon: ImageVector? = null,
    contentDescription: String = "",
    iconContent: @Composable () -> Unit = {
        Icon(
            imageVector = icon!!,
            contentDescription = contentDescription,
            modifier = Modifier.size(48.dp),
        )
    },
    badge: @Composable () -> Unit = { },
    onClick: () -> Unit,
) {
    // The clip and the Surface use the same shape, so the click ripple follows the visible 16dp
    // corners.
    val cornerShape = RoundedCornerShape(16.dp)
    Box(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .clip(cornerShape)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The width is clamped to between 150dp and 300dp, and aspectRatio(1f) makes the
            // height match it. For example, a 200dp width gives a 200×200dp square.
            Surface(
                modifier = Modifier
                    .widthIn(min = 150.dp, max = 300.dp)
                    .aspectRatio(1f),
                shape = cornerShape,
                color = MaterialTheme.colorScheme.surfaceContainer,
                contentColor = MaterialTheme.colorScheme.onSurface,
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    iconContent()
                }
            }

            // Long titles stop at two lines and end with an ellipsis.
            Text(
                text = title,
                style = typography.titleLarge,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        // The badge is drawn after the Column, so it lies on top. It is moved 4dp right and 4dp
        // up, past the outer Box's top-right edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 4.dp, y = (-4).dp),
        ) {
            badge()
        }
    }
}
