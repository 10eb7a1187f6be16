package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The locally available podcasts route. It hides the bottom nav bar but keeps the media player.
 */
@Serializable
data object LocallyAvailable : PodiumNavKey(showNavBar = false)
