/*
 * Provides a composable lambda that draws nothing, for slots that need no content.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.runtime.Composable

internal val noOverlay: @Composable () -> Unit = {
  }
