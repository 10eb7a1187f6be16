/*
 * Keeps the latest Coil painter state as Compose state, starting as Loading so shimmer shows at
 * once; onState() returns a lambda that updates it.
 */
package app.welvato.podium.ui.modifier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import coil3.compose.AsyncImagePainter

class AsyncImageLoadingShimmerState {

    var loadingState: AsyncImagePainter.State by mutableStateOf(AsyncImagePainter.State.Loading(null))

    fun onState(): (AsyncImagePainter.State) -> Unit = { loadingState = it }
}
