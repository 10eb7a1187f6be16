package app.welvato.podium.ui.custom.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorPath

/**
 * Built on first access and kept, so later reads return the same ImageVector.
 */
private var forward: ImageVector? = null

/**
 * The app's own seek-forward icon: Icons.Rounded.Replay mirrored, a clockwise circular arrow
 * without a number, for increments that have no numbered icon.
 */
val Icons.Rounded.Forward: ImageVector
    get() = forward ?: Icons.Rounded.Replay.let { replay ->
        ImageVector.Builder(
            name = "Rounded.Forward",
            defaultWidth = replay.defaultWidth,
            defaultHeight = replay.defaultHeight,
            viewportWidth = replay.viewportWidth,
            viewportHeight = replay.viewportHeight,
        ).addGroup(scaleX = -1f, pivotX = replay.viewportWidth / 2).apply {
            // The group's scaleX of −1 about the viewport's horizontal centre mirrors Replay. Only
            // Replay's top-level paths are copied, each with its path data and fill.
            replay.root.filterIsInstance<VectorPath>().forEach { addPath(it.pathData, fill = it.fill) }
        }.build().also { forward = it }
    }
