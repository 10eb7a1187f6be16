/*
 * Static pieces of the podcast settings screen: a single-line title, section headers, an icon for
 * each setting row and 32dp gaps. Headers and gaps take a LazyItemScope receiver, so they are
 * emitted as items of a lazy list. SettingsHeader labels three groups: details, subscription and
 * playback. Most setting icons take their row's string as content description, so the icon is
 * announced with the same words as the setting.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Label
import androidx.compose.material.icons.rounded.FileDownload
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Restore
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.settings.SettingsHeader

/**
 * One line with an ellipsis truncates a long title instead of wrapping it.
 */
internal val podcastSettingsTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.route_podcast_settings),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Header item for the details group.
 */
internal val detailsHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsHeader(
        stringResource(R.string.view_podcast_settings_details)
    )
}

internal val overrideTitleIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Rounded.Label,
        stringResource(R.string.view_podcast_settings_details_override_title)
    )
}

internal val restoreIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Restore,
        contentDescription = ""
    )
}

/**
 * spacer32Top and spacer32Bottom are identical 32dp gaps, each emitted as its own list item.
 */
internal val spacer32Top: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(32.dp)) }

/**
 * Header item for the subscription group.
 */
internal val subscriptionHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsHeader(
        stringResource(R.string.view_podcast_settings_subscription)
    )
}

internal val autoDownloadsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.FileDownload,
        stringResource(R.string.view_podcast_settings_subscription_enable_automatic_downloads)
    )
}


internal val notificationsIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Notifications,
        stringResource(R.string.view_podcast_settings_subscription_enable_notifications)
    )
}

internal val spacer32Bottom: @Composable LazyItemScope.() -> Unit =
    { Spacer(Modifier.height(32.dp)) }

/**
 * Header item for the playback group.
 */
internal val playbackHeader: @Composable LazyItemScope.() -> Unit = {
    SettingsHeader(
        stringResource(R.string.view_podcast_settings_playback)
    )
}

/**
 * Described with the skip-at-beginning-of-show string, while skipPreviousIcon uses the end-of-show
 * string.
 */
internal val skipNextIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.SkipNext,
        stringResource(R.string.view_podcast_settings_playback_skip_begin_of_show)
    )
}

internal val skipPreviousIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.SkipPrevious,
        stringResource(R.string.view_podcast_settings_playback_skp_end_of_show)
    )
}
