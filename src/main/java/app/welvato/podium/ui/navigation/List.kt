package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

/**
 * The route of one list, by its id. It hides the bottom nav bar but keeps the media player.
 */
@Serializable
data class List(val listId: Int) : PodiumNavKey(showNavBar = false)
