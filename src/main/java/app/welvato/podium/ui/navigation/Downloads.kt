/*
 * Serializable singleton navigation key that passes showNavBar = false to PodiumNavKey.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Downloads : PodiumNavKey(showNavBar = false)
