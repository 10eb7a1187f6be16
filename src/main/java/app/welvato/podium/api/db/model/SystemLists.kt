package app.welvato.podium.api.db.model

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.WatchLater
import androidx.compose.ui.graphics.vector.ImageVector
import app.welvato.podium.R

/**
 * The lists every installation has. [id] is the row id in table `list`; the rows are created with
 * the database. [onlyEpisodes] lists take no podcasts.
 */
enum class SystemLists(
    val id: Int,
    @StringRes val label: Int,
    val icon: ImageVector,
    val onlyEpisodes: Boolean,
) {
    FAVORITES(1, R.string.system_lists_favorites_label, Icons.Rounded.Favorite, false),
    HEAR_LATER(2, R.string.system_lists_hear_later_label, Icons.Rounded.WatchLater, true),
}
