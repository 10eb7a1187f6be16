package app.welvato.podium.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.expressiveLightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app theme the activity wraps its content in: expressive light or dark colours following the
 * system setting, and the app typography.
 */
@Composable
fun PodiumTheme(content: @Composable () -> Unit) =
    MaterialExpressiveTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else expressiveLightColorScheme(),
        typography = typography,
        content = content,
    )
