package app.welvato.podium.ui.component.common.swipeable

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The look of a swipe action: background and icon tint (contentColor) while the swipe is
 * short of the threshold, and the strong ones once letting go would run it.
 */
data class SwipeableItemActionStyle(
    val icon: ImageVector,
    val background: Color,
    val contentColor: Color,
    val strongBackground: Color,
    val strongContentColor: Color,
)

/**
 * A swipe action for SwipeableItem. Both parts are read during composition: the style may use
 * theme colours and flows, and the handler may remember state. The handler reports whether the
 * item swipes back.
 */
open class SwipeableItemAction(
    val style: @Composable () -> SwipeableItemActionStyle,
    val onActionHandler: @Composable () -> (suspend () -> Boolean),
)
