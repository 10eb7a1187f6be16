/*
 * Renders the content twice in one Box, clipping the active copy to the left fraction of the width
 * set by the state and the inactive copy to the rest, like a progress fill.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect

@Composable
fun StateDisplayingComponent(
    state: Float,
    minimumState: Float = 0f,
    content: @Composable (isActive: Boolean) -> Unit
) {
    // Zero or NaN becomes 0 and anything else is raised to at least minimumState; e.g. state 0.02
    // with minimum 0.05 fills 5% of the width, while 0 stays empty.
    val currentState = state
        .takeUnless { it == 0f || it.isNaN() }
        ?.coerceAtLeast(minimumState)
        ?: 0f

    val activeShape = GenericShape { size, _ ->
        addRect(
            Rect(
                left = 0f,
                top = 0f,
                right = size.width * currentState,
                bottom = size.height
            )
        )
    }

    val inactiveShape = GenericShape { size, _ ->
        addRect(
            Rect(
                left = size.width * currentState,
                top = 0f,
                right = size.width,
                bottom = size.height
            )
        )
    }

    Box {
        Box(modifier = Modifier.clip(activeShape)) {
            content.invoke(true)
        }
        Box(modifier = Modifier.clip(inactiveShape)) {
            content.invoke(false)
        }
    }
}
