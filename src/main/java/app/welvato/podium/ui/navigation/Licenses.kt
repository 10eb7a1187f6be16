package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The licenses route. It hides the bottom nav bar but keeps the media player.
 */
@Serializable
data object Licenses : PodiumNavKey(showNavBar = false)
