package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The new episodes route.
 */
@Serializable
data object NewEpisodes : PodiumNavKey(showNavBar = false)
