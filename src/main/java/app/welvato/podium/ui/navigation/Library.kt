/*
 * Serializable singleton navigation key using PodiumNavKey's default constructor arguments.
 */
package app.welvato.podium.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
data object Library : PodiumNavKey()
