package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The settings route. It hides the bottom nav bar but keeps the media player.
 */
@Serializable
data object Settings : PodiumNavKey(showNavBar = false)
