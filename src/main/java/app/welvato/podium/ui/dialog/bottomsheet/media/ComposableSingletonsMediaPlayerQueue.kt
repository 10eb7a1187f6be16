/*
 * Two composable lambdas used as fixed items of the media player queue's lazy list: a centred
 * headline at the top and a 16dp spacer at the end. Their LazyItemScope receiver matches the
 * content type expected by LazyListScope.item.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.welvato.podium.ui.theme.typography

internal val queueHeader: @Composable LazyItemScope.() -> Unit =
    {
        Text(
            text = "Next up",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = typography.headlineMedium,
        )
    }
/**
 * An empty 16dp item at the end of the list, so the last queue entry does not sit flush against
 * the bottom edge.
 */
internal val queueBottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
