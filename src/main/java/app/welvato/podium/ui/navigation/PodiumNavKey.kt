package app.welvato.podium.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * A destination in the app.
 *
 * @property showNavBar: whether the bottom nav bar should be displayed
 * @property showMediaPlayer: whether the media player should be displayed
 */
@Serializable
open class PodiumNavKey(
    val showNavBar: Boolean = true,
    val showMediaPlayer: Boolean = true,
) : NavKey
