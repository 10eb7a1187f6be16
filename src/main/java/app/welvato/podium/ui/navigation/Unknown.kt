/*
 * Navigation key that keeps the defaults, so both the nav bar and the media player stay shown.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Unknown : PodiumNavKey()
