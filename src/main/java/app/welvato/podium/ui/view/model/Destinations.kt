package app.welvato.podium.ui.view.model

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Podcasts
import androidx.compose.ui.graphics.vector.ImageVector

import app.welvato.podium.R

/**
 * The tabs of the podcast detail view, in tab order: index is each entry's position in entries.
 */
enum class Destinations(val index: Int, @StringRes val label: Int, val icon: ImageVector) {
    /**
     * index must equal the entry's position in entries, so inserting or reordering entries means
     * renumbering every index.
     */
    INFO(0, R.string.common_info, Icons.Rounded.Info),
    EPISODES(1, R.string.common_episodes, Icons.Rounded.Podcasts),
}
