/*
 * Navigation key for subscriptions that hides the nav bar but keeps the media player shown.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Subscriptions : PodiumNavKey(showNavBar = false)
