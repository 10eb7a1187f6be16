/*
 * Draws a row that can be swiped from either side, each side with an optional action. The swipe
 * direction picks startAction or endAction. That action's callback runs in a coroutine when the
 * box reports a dismiss. The state is reset only if the callback returns true. While dragging, the
 * background takes the chosen action's style, switching to its strong colors and an enlarged icon
 * once the target value leaves Settled.
 */
package app.welvato.podium.ui.component.common.swipeable

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R

import kotlinx.coroutines.launch

/**
 * startAction serves swipes from start to end and endAction serves swipes from end to start;
 * passing null for either disables that direction.
 */
@Composable
fun SwipeableItem(
    modifier: Modifier = Modifier,
    startAction: SwipeableItemAction? = null,
    endAction: SwipeableItemAction? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val scope = rememberCoroutineScope()
    val state = rememberSwipeToDismissBoxState()
    // Before any drag the direction is Settled, so no action is chosen and no background is drawn.
    val action = when (state.dismissDirection) {
        SwipeToDismissBoxValue.StartToEnd -> startAction
        SwipeToDismissBoxValue.EndToStart -> endAction
        else -> null
    }
    // The handler is invoked during composition to get the callback used on dismiss; onAction is
    // null when no side is swiped or the action has no handler.
    val onAction = action?.onActionHandler?.invoke()
    // Runs the action and swipes the item back when the action reports true
    val onDismiss = remember<(SwipeToDismissBoxValue) -> Unit>(scope, onAction, state) {
        { value: SwipeToDismissBoxValue ->
            scope.launch {
                // A missing callback counts as not confirmed, so the state is left where the swipe
                // ended instead of being reset.
                val actionConfirmed = onAction?.invoke() ?: false
                if (actionConfirmed) {
                    state.reset()
                }
            }
        }
    }
    // Each direction is enabled only when its action exists, so a drag can never resolve to a side
    // without an action.
    SwipeToDismissBox(
        state = state,
        modifier = modifier,
        enableDismissFromStartToEnd = startAction != null,
        enableDismissFromEndToStart = endAction != null,
        onDismiss = onDismiss,
        backgroundContent = {
            if (action == null) {
                // With no chosen action nothing is drawn behind the content.
                return@SwipeToDismissBox
            }
            val actionStyle = action.style()
            val actionBackgroundColor by animateColorAsState(
                targetValue = if (state.targetValue == SwipeToDismissBoxValue.Settled) actionStyle.background else actionStyle.strongBackground,
                label = "swipeBackgroundColor"
            )
            val actionForegroundColor by animateColorAsState(
                targetValue = if (state.targetValue == SwipeToDismissBoxValue.Settled) actionStyle.contentColor else actionStyle.strongContentColor,
                label = "swipeIconColor"
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))
                    .background(actionBackgroundColor)
                    .padding(horizontal = 24.dp),
                contentAlignment = when (state.dismissDirection) {
                    // The icon sits on the side the swipe uncovers: the start edge for
                    // start-to-end swipes, otherwise the end edge.
                    SwipeToDismissBoxValue.StartToEnd -> Alignment.CenterStart
                    else -> Alignment.CenterEnd
                }
            ) {
                Icon(
                    imageVector = actionStyle.icon,
                    contentDescription = stringResource(R.string.common_action_delete),
                    modifier = Modifier.graphicsLayer {
                        // Scale jumps from 1.0 to 1.2 when the target leaves Settled, in step with
                        // the switch to strong colors.
                        scaleX = if (state.targetValue != SwipeToDismissBoxValue.Settled) 1.2f else 1.0f
                        scaleY = if (state.targetValue != SwipeToDismissBoxValue.Settled) 1.2f else 1.0f
                    },
                    tint = actionForegroundColor
                )
            }
        },
        content = content
    )
}
