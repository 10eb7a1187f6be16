/*
 * Applies the shimmer effect while the state reports Coil's Loading, and otherwise returns this
 * modifier unchanged.
 */
package app.welvato.podium.ui.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import coil3.compose.AsyncImagePainter

import com.valentinilk.shimmer.shimmer

@Composable
fun Modifier.asyncImageLoadingShimmer(
    state: AsyncImageLoadingShimmerState
): Modifier {
    return if (state.loadingState is AsyncImagePainter.State.Loading) {
        shimmer()
    } else {
        this
    }
}
