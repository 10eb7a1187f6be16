/*
 * Suspends while animating the floating player height toward its shown or hidden end value.
 */
package app.welvato.podium.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun animateFloatingMediaPlayerHeight(
    floatingMediaPlayerHeightAnimation: Animatable<Float, AnimationVector1D>,
    isVisible: Boolean
) {
    // Target 1f means fully shown, 0f fully hidden.
    floatingMediaPlayerHeightAnimation.animateTo(if (isVisible) 1f else 0f)
}
