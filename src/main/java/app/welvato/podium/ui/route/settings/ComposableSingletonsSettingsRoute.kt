/*
 * Holds the settings screen's fixed pieces of UI as composable lambdas in one object: section
 * headers, spacers, row icons, button labels and the roaming-warning texts. Each val is built
 * once, when the object is first used, so the screen passes the same lambda instance on every
 * recomposition instead of creating a new one each time. The lambda type decides where a piece
 * fits: headers and spacers extend LazyItemScope for items of a lazy list, button labels extend
 * RowScope for a button's content row, and icons and plain texts take no receiver. No lambda reads
 * or writes shared state, so the order in which they appear is set entirely by the caller.
 */
package app.welvato.podium.ui.route.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AppRegistration
import androidx.compose.material.icons.rounded.AutoDelete
import androidx.compose.material.icons.rounded.AutoGraph
import androidx.compose.material.icons.rounded.Balance
import androidx.compose.material.icons.rounded.Bedtime
import androidx.compose.material.icons.rounded.CleaningServices
import androidx.compose.material.icons.rounded.Colorize
import androidx.compose.material.icons.rounded.DataUsage
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.ExploreOff
import androidx.compose.material.icons.rounded.FileDownload
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.Publish
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material.icons.rounded.Restore
import androidx.compose.material.icons.rounded.Save
import androidx.compose.material.icons.rounded.SignalCellularAlt
import androidx.compose.material.icons.rounded.Update
import androidx.compose.material.icons.rounded.VolunteerActivism
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.settings.SettingsHeader
import app.welvato.podium.ui.custom.icons.Forward

/**
 * Declared internal, so only code in this module can use these members, read as properties of the
 * object (for example ComposableSingletonsSettingsRoute.aboutHeader), and never instantiated.
 */
internal object ComposableSingletonsSettingsRoute {

    // Routes Settings. - title
    internal val title = @Composable {
        // stringResource resolves the text each time the lambda composes, so the title follows a
        // configuration or locale change even though the lambda itself is created only once.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(app.welvato.podium.R.string.route_settings),
        )
    }

    // Routes Settings. - About
    internal val aboutHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(app.welvato.podium.R.string.route_settings_about),
        )
    }

    // Routes Settings. - About - notification icon
    internal val appIcon = @Composable {
        // This is the only icon here drawn from an app drawable through painterResource instead of
        // a Material vector. The explicit 24.dp matches the default size Material3 Icon gives
        // vector icons. The primary tint replaces the inherited content color that every other
        // icon in this object keeps.
        androidx.compose.material3.Icon(
            painter = painterResource(app.welvato.podium.R.drawable.ic_notification_icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Routes Settings. - About - balance icon
    internal val licensesIcon = @Composable {
        // Uses the rounded Balance vector with Icon's default size and tint, unlike appIcon above
        // it in the same section.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Balance,
            contentDescription = "",
        )
    }

    // Routes Settings. - volunteer activism icon
    internal val volunteerActivismIcon = @Composable {
        // Draws the rounded VolunteerActivism vector at Icon's defaults. Unlike the icons in the
        // database and later sections, it resolves no string resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.VolunteerActivism,
            contentDescription = "",
        )
    }

    // Routes Settings. - Before of database
    internal val databaseSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - database
    internal val databaseHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(title = androidx.compose.ui.res.stringResource(R.string.route_settings_database))
    }

    // Routes Settings. - database - storage used icon
    internal val storageUsedIcon = @Composable {
        // The description comes from a string resource resolved at composition, so it is localized
        // like the visible texts. The export and restore icons below each use a resource of their
        // own.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.DataUsage,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_storage_used),
        )
    }

    // Routes Settings. - database - export icon
    internal val exportDatabaseIcon = @Composable {
        // Uses the rounded Save vector, described by the database export string resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Save,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_export),
        )
    }

    // Routes Settings. - database - restore icon
    internal val restoreDatabaseIcon = @Composable {
        // Uses the rounded Restore vector, described by the database restore string resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Restore,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_restore),
        )
    }

    // Routes Settings. - Before of import export
    internal val importExportSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - import export
    internal val importExportHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export),
        )
    }

    // Routes Settings. - import export - export as opml icon
    internal val exportOpmlIcon = @Composable {
        // OPML export uses the Publish glyph, while import below uses Download. The two rows can
        // be told apart by direction even though both deal with OPML.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Publish,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export_export_as_opml),
        )
    }

    // Routes Settings. - import export - import opml icon
    internal val importOpmlIcon = @Composable {
        // Download is the rounded glyph for OPML import. FileDownload, used later for automatic
        // downloads, is a different vector.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Download,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export_import_from_opml),
        )
    }

    // Routes Settings. - Before of appearance
    internal val appearanceSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - appearance
    internal val appearanceHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance),
        )
    }

    // Routes Settings. - appearance - artwork colors icon
    internal val artworkColorsIcon = @Composable {
        // Colorize marks the artwork colors option. Its description is the same resource name that
        // also labels that setting.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Colorize,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance_enable_artwork_colors),
        )
    }

    // Routes Settings. - appearance - alternative branding icon
    internal val alternativeBrandingIcon = @Composable {
        // AppRegistration marks the alternative branding option, described by its own appearance
        // string resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AppRegistration,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance_use_alternative_branding),
        )
    }

    // Routes Settings. - Before of player
    internal val playerSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - player
    internal val playerHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_player),
        )
    }

    // Routes Settings. - player - seek back increment icon
    internal val seekBackIcon = @Composable {
        // Replay stands for seeking backward. It pairs with seekForwardIcon, whose glyph comes
        // from a different icon set.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Replay,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_player_seek_back_increment),
        )
    }

    // Routes Settings. - player - seek forward increment icon
    internal val seekForwardIcon = @Composable {
        // Forward is not a Material rounded icon. It comes from the
        // app.welvato.podium.ui.custom.icons import, reached through Icons.Rounded like the
        // Material ones, so removing that import breaks only this lambda.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Forward,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_player_seek_forward_increment),
        )
    }

    // Routes Settings. - Before of background activity
    internal val backgroundActivitySpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - background activity
    internal val backgroundActivityHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity),
        )
    }

    // Routes Settings. - background activity - allow update while roaming icon
    internal val updateWhileRoamingIcon = @Composable {
        // The Public globe also marks downloadWhileRoamingIcon. The two differ only in their
        // description resource, so the glyph alone does not tell the rows apart.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Public,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity_allow_update_while_roaming),
        )
    }

    // Routes Settings. - background activity - update frequency icon
    internal val updateFrequencyIcon = @Composable {
        // SignalCellularAlt is reused by mobileDownloadsIcon in the downloads section. Changing
        // the glyph here does not affect that lambda, because each val builds its own Icon.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.SignalCellularAlt,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity_update_frequency),
        )
    }

    // Routes Settings. - Before of downloads
    internal val downloadsSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - downloads and storage
    internal val downloadsHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage),
        )
    }

    // Routes Settings. - downloads and storage - allow mobile downloads icon
    internal val mobileDownloadsIcon = @Composable {
        // Same vector as updateFrequencyIcon but described by the mobile downloads resource, so a
        // screen reader announces a different label.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.SignalCellularAlt,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_allow_mobile_downloads),
        )
    }

    // Routes Settings. - downloads and storage - allow while roaming icon
    internal val downloadWhileRoamingIcon = @Composable {
        // Same globe as updateWhileRoamingIcon, described by the downloads roaming resource
        // instead of the background activity one.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Public,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_allow_while_roaming),
        )
    }

    // Routes Settings. - downloads and storage - include automatic icon
    internal val automaticDownloadsIcon = @Composable {
        // FileDownload marks including automatic downloads. This item ends the group that
        // deletionSpacer separates with its smaller 16.dp gap, compared with 32.dp between
        // sections.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.FileDownload,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_include_automatic_downloads),
        )
    }

    // Routes Settings. - downloads and storage - spacer
    internal val deletionSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Routes Settings. - downloads and storage - delete played downloads icon
    internal val deletePlayedDownloadsIcon = @Composable {
        // CleaningServices also appears as playedDownloadsCleanUpIcon in the debug section. There
        // it has no description resource, while this one is described by the
        // delete-played-downloads string.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.CleaningServices,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_delete_played_downloads),
        )
    }

    // Routes Settings. - downloads and storage - delete after icon
    internal val deleteDownloadsAfterIcon = @Composable {
        // AutoDelete marks the delete-after setting, described by its own downloads resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AutoDelete,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_delete_downloads_after),
        )
    }

    // Routes Settings. - Before of privacy
    internal val privacySpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - privacy
    internal val privacyHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_privacy),
        )
    }

    // Routes Settings. - privacy - explore off icon
    internal val disableApplePodcastsApiIcon = @Composable {
        // The only icon in the privacy section. Like the debug icons below it, it resolves no
        // string resource when composed.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.ExploreOff,
            contentDescription = "",
        )
    }

    // Routes Settings. - Before of debug
    internal val debugSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - debug
    internal val debugHeader: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = "Debug",
        )
    }

    // Routes Settings. - debug - notifications icon
    internal val updateNotificationIcon = @Composable {
        // Draws the same Notifications vector as nightlyNotificationIcon. It is kept as a separate
        // val, so either one can be changed without touching the other.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Notifications,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - notifications icon
    internal val nightlyNotificationIcon = @Composable {
        // A separate lambda instance from updateNotificationIcon, even though both produce an
        // identical Icon today.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Notifications,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - spacer
    internal val debugWorkSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Routes Settings. - debug - update icon
    internal val podcastUpdateIcon = @Composable {
        // Update vector for the podcast update row. It comes after debugWorkSpacer, whose 16.dp
        // gap sets the work rows apart from the notification rows.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Update,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - bedtime icon
    internal val nightlyWorkIcon = @Composable {
        // Bedtime vector for the nightly work row, drawn at Icon's default size and tint.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Bedtime,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - cleaning services icon
    internal val playedDownloadsCleanUpIcon = @Composable {
        // Same CleaningServices vector as deletePlayedDownloadsIcon, but with no description
        // resource.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.CleaningServices,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - palette icon
    internal val artworkColorFixIcon = @Composable {
        // Palette vector for the artwork color row in the debug section.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Palette,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - delete sweep icon
    internal val clearPodcastCacheIcon = @Composable {
        // DeleteSweep vector for the podcast cache row, drawn at Icon's default size and tint.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.DeleteSweep,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - auto graph icon
    internal val clearUpdateStatisticsIcon = @Composable {
        // AutoGraph vector, the last debug icon. The lambdas after it serve the button labels and
        // the roaming warning, not list rows.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AutoGraph,
            contentDescription = "",
        )
    }

    // Routes Settings. - continue button
    internal val continueButtonText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.common_action_continue),
        )
    }

    // Routes Settings. - abort button
    internal val abortButtonText: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.common_action_abort),
        )
    }

    // Routes Settings. - Roaming Warning - warning icon
    internal val roamingWarningIcon = @Composable {
        // The description reuses route_settings_roaming_warning_title, the same resource
        // roamingWarningTitle shows. Editing that string changes both the visible title and what
        // the icon announces.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Warning,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_title),
        )
    }

    // Routes Settings. - Roaming Warning - title
    internal val roamingWarningTitle = @Composable {
        // A plain lambda with no receiver, which fits the title parameter of Material3
        // AlertDialog. The icon and text lambdas beside it fit the icon and text parameters the
        // same way.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_title),
        )
    }

    // Routes Settings. - Roaming Warning - description
    internal val roamingWarningText = @Composable {
        // Shows the roaming warning description resource. Together with continueButtonText and
        // abortButtonText, which extend RowScope, it supplies every piece of text the roaming
        // warning needs.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_description),
        )
    }

}
