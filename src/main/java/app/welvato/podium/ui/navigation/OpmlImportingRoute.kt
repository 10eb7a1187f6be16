/*
 * Navigation key for OPML importing that hides both the nav bar and the media player.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object OpmlImportingRoute : PodiumNavKey(showNavBar = false, showMediaPlayer = false)
