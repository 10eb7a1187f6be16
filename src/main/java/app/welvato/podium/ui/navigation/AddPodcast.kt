/*
 * Serializable singleton navigation key passing showNavBar = false and a second false.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object AddPodcast : PodiumNavKey(showNavBar = false, false)
