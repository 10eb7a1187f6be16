package app.welvato.podium.ui.component.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import app.welvato.podium.ui.theme.typography

import com.materialkolor.DynamicMaterialExpressiveTheme

/**
 * Re-themes the content from an artwork seed colour while enabled. A transparent seed (Color(0),
 * artwork not analysed yet, or the Color(1) placeholder) and a disabled switch keep the current
 * theme.
 */
@Composable
fun SwitchableDynamicMaterialExpressiveTheme(
    enable: Boolean,
    seedColor: Color,
    content: @Composable () -> Unit,
) {
    // Both Color(0) and Color(1) have an alpha of zero, so this check alone rules out every
    // placeholder seed.
    if (enable && seedColor.alpha > 0f) {
        DynamicMaterialExpressiveTheme(
            seedColor = seedColor,
            typography = typography,
            animate = true,
            content = content,
        )
    } else {
        content()
    }
}
