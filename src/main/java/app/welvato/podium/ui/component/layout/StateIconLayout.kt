/*
 * Shows a finished state with a 96dp Cookie12Sided shape in the contained indicator's container
 * colour, holding a 48dp icon, followed by a headline title and a Continue button. Everything is
 * centred as one group in a column that fills its parent, with 16dp between the parts. The layout
 * keeps no state. onClick goes straight to the button, so the caller decides what continuing does.
 */
package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LoadingIndicatorDefaults
import androidx.compose.material3.MaterialShapes
import androidx.compose.material3.Text
import androidx.compose.material3.toShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography

/**
 * A finished state centered in the available space: the icon in the same shape and colours as
 * the contained loading indicator it replaces, the title, and a button that continues.
 */
@Composable
fun StateIconLayout(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) =
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // clip comes before background, so the container colour fills only the cookie shape and
        // not the square 96dp bounds.
        Box(
            modifier = Modifier
                .size(96.dp)
                .clip(MaterialShapes.Cookie12Sided.toShape())
                .background(LoadingIndicatorDefaults.containedContainerColor),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = LoadingIndicatorDefaults.containedIndicatorColor,
            )
        }
        Text(text = title, style = typography.headlineSmall)
        // The button's label is the shared continue string. The title is passed in already
        // resolved, unlike the lambda title of InfoLayout.
        Button(onClick = onClick) {
            Text(stringResource(R.string.common_action_continue))
        }
    }
