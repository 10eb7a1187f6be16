/*
 * Shows an icon, a title and caller-supplied content as one group centred in a column that fills
 * its parent, with 32dp padding and 16dp gaps. The title is a composable lambda returning a
 * String, so callers can resolve a string resource inside it. ErrorLayout builds on this by
 * passing its error icon and default title. The subtitle slot runs in ColumnScope and inherits the
 * centred horizontal alignment.
 */
package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.welvato.podium.ui.theme.typography

/**
 * Empty or informational state centered in the available space: a large icon, the title, and the
 * subtitle content (text, buttons) stacked below it.
 */
@Composable
fun InfoLayout(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: @Composable () -> String,
    subtitle: @Composable ColumnScope.() -> Unit = {},
) =
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon takes the theme's primary colour and has no description, since the title below
        // states the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = title(),
            style = typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        subtitle()
    }
