package app.welvato.podium.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

import app.welvato.podium.ui.modifier.AsyncImageLoadingShimmerState
import app.welvato.podium.ui.modifier.asyncImageLoadingShimmer

import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter

/**
 * AsyncImage that shimmers while it loads. Each painter state goes to the shimmer first and then
 * to onState, so callers still see Success (e.g. to extract a seed colour).
 */
@Composable
fun ShimmerAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    // Remembered, so the shimmer keeps its state across recompositions; each image has its own.
    val shimmerState = remember { AsyncImageLoadingShimmerState() }
    // The shimmer gets every state before the caller's onState, so it stops on Success even if the
    // callback throws.
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier.asyncImageLoadingShimmer(shimmerState),
        onState = { state ->
            shimmerState.onState()(state)
            onState?.invoke(state)
        },
        contentScale = contentScale,
    )
}
