/*
 * Fixed composable pieces for the podcast detail screen: toggle contents that take a Boolean, a
 * delete icon and spacer rows for a lazy list. The toggle lambdas have an AnimatedContentScope
 * receiver, so they fit the content of AnimatedContent, which passes in the current target state.
 * When that Boolean flips, the old and new icon are animated against each other. The 16dp spacer
 * rows wrap their gap in a full-width Surface, so the gap is painted in the theme's
 * surfaceContainer color rather than left transparent.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.FileDownload
import androidx.compose.material.icons.rounded.FileDownloadOff
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.NotificationsNone
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.common.ButtonLabelWithIconInset
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer

/**
 * Renders nothing; fills a slot that needs a composable when nothing should be shown.
 */
internal val emptyPodcastDetailLambda: @Composable () -> Unit = { }

/**
 * true gives the filled heart with the unsubscribe label and false the outline heart with the
 * subscribe label. The label names the action a press would take, and both values go to
 * ButtonLabelWithIconInset.
 */
internal val subscribeButtonContent: @Composable AnimatedContentScope.(Boolean) -> Unit = { subscribed ->
    val icon = if (subscribed) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder
    val contentDescription = if (subscribed) stringResource(R.string.common_action_unsubscribe)
    else stringResource(R.string.common_action_subscribe)

    ButtonLabelWithIconInset(icon, contentDescription)
}

/**
 * True selects the active-notification icon with the downloading label and false the idle icon
 * with the download action.
 */
internal val downloadIconContent: @Composable AnimatedContentScope.(Boolean) -> Unit = { downloading ->
    val icon =
        if (downloading) Icons.Rounded.NotificationsActive else Icons.Rounded.NotificationsNone
    val stringResId =
        if (downloading) R.string.common_downloading else R.string.common_action_download

    Icon(
        icon,
        stringResource(stringResId),
    )
}

/**
 * Shows the opposite of the current state: true gives FileDownloadOff with the disable label,
 * false gives FileDownload with the enable label, so the icon reads as the action a tap performs.
 */
internal val autoDownloadIconContent: @Composable AnimatedContentScope.(Boolean) -> Unit = { download ->
    val icon = if (download) Icons.Rounded.FileDownloadOff else Icons.Rounded.FileDownload
    val contentDescription =
        if (download) stringResource(R.string.common_action_disable_auto_download)
        else stringResource(R.string.common_action_enable_auto_download)

    Icon(icon, contentDescription)
}

internal val deleteIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Delete,
        stringResource(R.string.common_action_delete)
    )
}
/**
 * spacer16, spacer16Bottom and spacer16Top each emit the same 16dp Spacer; each is used as the
 * content of one of the three Surface rows below.
 */
internal val spacer16: @Composable () -> Unit = { Spacer(Modifier.height(16.dp)) }
/**
 * fillMaxWidth stretches the colored band across the list width, while its height comes from the
 * 16dp content.
 */
internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer,
        content = spacer16
    )
}
/**
 * Wraps FloatingMediaPlayerSpacer so it can be emitted as a lazy list item.
 */
internal val floatingPlayerSpacerItem: @Composable LazyItemScope.() -> Unit = {
    FloatingMediaPlayerSpacer()
}
internal val spacer16Bottom: @Composable () -> Unit = { Spacer(Modifier.height(16.dp)) }
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer,
        content = spacer16Bottom
    )
}
internal val spacer16Top: @Composable () -> Unit = { Spacer(Modifier.height(16.dp)) }

internal val topSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainer,
        content = spacer16Top
    )
}
