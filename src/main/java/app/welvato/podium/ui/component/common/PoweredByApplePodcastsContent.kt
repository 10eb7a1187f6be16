/*
 * Two parameterless composables fill an Apple Podcasts attribution: a compact badge row and the
 * body of the sheet. Both read the same label string resource, so the badge and the sheet's
 * headline always match. Neither keeps state or handles clicks; the surrounding container and
 * whatever opens the sheet come from the caller.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Podcasts
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography

/**
 * Inside the badge's round Surface: a small icon and the "Powered by Apple Podcasts" label.
 */
@Composable
fun PoweredByApplePodcastsBadgeContent() =
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The content description is null because the label beside the icon already carries the
        // meaning for accessibility services, so the icon would only repeat it.
        Icon(Icons.Rounded.Podcasts, contentDescription = null, modifier = Modifier.size(16.dp))
        Text(stringResource(R.string.badge_powered_by_apple_podcasts), style = typography.labelMedium)
    }

/**
 * The sheet the badge opens: what the Apple Podcasts API provides here.
 */
@Composable
fun PoweredByApplePodcastsSheetContent() =
    Column(
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The sheet's headline reuses the badge's label at titleLarge, and the longer explanation
        // follows 12dp below it.
        Text(stringResource(R.string.badge_powered_by_apple_podcasts), style = typography.titleLarge)
        Text(stringResource(R.string.badge_powered_by_apple_podcasts_text), style = typography.bodyMedium)
    }
