/*
 * Navigation key for restoring that hides both the nav bar and the media player.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Restore : PodiumNavKey(showNavBar = false, showMediaPlayer = false)
