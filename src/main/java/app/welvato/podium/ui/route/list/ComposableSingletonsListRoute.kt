/*
 * Holds composable lambdas as top-level values so that list screens can reuse the same instances
 * instead of building new lambdas.
 */
package app.welvato.podium.ui.route.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

// Trailing list item that keeps content clear of the floating media player
internal val floatingPlayerSpacerItem: @Composable (LazyItemScope.() -> Unit) = @Composable { FloatingMediaPlayerSpacer() }
/**
 * A centered, literal message for a collection that has no episodes or podcasts.
 */
internal val emptyCollectionText: @Composable (() -> Unit) = @Composable { Text(text = "No episodes or podcasts have been added to this collection yet.", textAlign = TextAlign.Center) }
