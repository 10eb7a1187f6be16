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
 * Every value here captures nothing from its call site, so one shared instance serves every use.
 * Reading a value that captured state would break that sharing.
 */
internal object ComposableSingletonsSettingsRoute {

    // Routes Settings. - title
    internal val `lambda$1569164961` = @Composable {
        // The screen title comes from the same route_settings string used elsewhere for this
        // route, so renaming that resource changes both.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(app.welvato.podium.R.string.route_settings),
        )
    }

    // Routes Settings. - About
    internal val `lambda$-1598436464`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(app.welvato.podium.R.string.route_settings_about),
        )
    }

    // Routes Settings. - About - notification icon
    internal val `lambda$915312552` = @Composable {
        // A drawable resource has its own intrinsic size, unlike the vector icons below. Setting
        // 24.dp keeps this icon the same size as its neighbours. The primary tint replaces the
        // content colour the other icons inherit.
        androidx.compose.material3.Icon(
            painter = painterResource(app.welvato.podium.R.drawable.ic_notification_icon),
            contentDescription = "",
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // Routes Settings. - About - balance icon
    internal val `lambda$973294825` = @Composable {
        // An empty string, unlike null, still gives the icon a contentDescription semantics entry.
        // Switching to null would mark it as purely decorative.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Balance,
            contentDescription = "",
        )
    }

    // Routes Settings. - volunteer activism icon
    internal val `lambda$1031277098` = @Composable {
        // Like the balance icon, this has an empty description and no tint or size override, so it
        // follows the surrounding content colour and default icon size.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.VolunteerActivism,
            contentDescription = "",
        )
    }

    // Routes Settings. - Before of database
    internal val `lambda$-1671231670`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - database
    internal val `lambda$-1613249397`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(title = androidx.compose.ui.res.stringResource(R.string.route_settings_database))
    }

    // Routes Settings. - database - storage used icon
    internal val `lambda$1205223917` = @Composable {
        // The description reuses the row's own label resource. Changing that string updates both
        // what is shown and what is announced.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.DataUsage,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_storage_used),
        )
    }

    // Routes Settings. - database - export icon
    internal val `lambda$1263206190` = @Composable {
        // This shares route_settings_database_export with its row label, so the two always read
        // the same.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Save,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_export),
        )
    }

    // Routes Settings. - database - restore icon
    internal val `lambda$1321188463` = @Composable {
        // This shares route_settings_database_restore with the restore row label.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Restore,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_database_restore),
        )
    }

    // Routes Settings. - Before of import export
    internal val `lambda$-1381320305`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - import export
    internal val `lambda$918753097`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export),
        )
    }

    // Routes Settings. - import export - export as opml icon
    internal val `lambda$652611721` = @Composable {
        // Publish stands for exporting OPML and Download for importing it, which is the reverse of
        // their file-transfer sense. Swapping them would mismatch the labels.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Publish,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export_export_as_opml),
        )
    }

    // Routes Settings. - import export - import opml icon
    internal val `lambda$710593994` = @Composable {
        // The description comes from the import-from-OPML label, not the export one above.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Download,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_import_export_import_from_opml),
        )
    }

    // Routes Settings. - Before of appearance
    internal val `lambda$1092699916`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - appearance
    internal val `lambda$1150682189`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance),
        )
    }

    // Routes Settings. - appearance - artwork colors icon
    internal val `lambda$296649783` = @Composable {
        // The description is the label of the artwork-colours toggle this icon sits beside.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Colorize,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance_enable_artwork_colors),
        )
    }

    // Routes Settings. - appearance - alternative branding icon
    internal val `lambda$354632056` = @Composable {
        // The description is the alternative-branding toggle label.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AppRegistration,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_appearance_use_alternative_branding),
        )
    }

    // Routes Settings. - Before of player
    internal val `lambda$1324629008`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - player
    internal val `lambda$1382611281`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_player),
        )
    }

    // Routes Settings. - player - seek back increment icon
    internal val `lambda$335984847` = @Composable {
        // Seek back uses the standard Replay icon.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Replay,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_player_seek_back_increment),
        )
    }

    // Routes Settings. - player - seek forward increment icon
    internal val `lambda$1611594853` = @Composable {
        // Forward is imported from the app's own custom icon set, not from Icons.Rounded. It needs
        // that import to stay in place.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Forward,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_player_seek_forward_increment),
        )
    }

    // Routes Settings. - Before of background activity
    internal val `lambda$-1520781463`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - background activity
    internal val `lambda$-1462799190`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity),
        )
    }

    // Routes Settings. - background activity - allow update while roaming icon
    internal val `lambda$1978135700` = @Composable {
        // The same Public icon appears again under downloads for roaming. Only the description
        // string tells the two rows apart.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Public,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity_allow_update_while_roaming),
        )
    }

    // Routes Settings. - background activity - update frequency icon
    internal val `lambda$284200970` = @Composable {
        // SignalCellularAlt is shared with the mobile-downloads row below. The update-frequency
        // description is what distinguishes this one.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.SignalCellularAlt,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_background_activity_update_frequency),
        )
    }

    // Routes Settings. - Before of downloads
    internal val `lambda$-1288852371`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - downloads and storage
    internal val `lambda$-1230870098`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage),
        )
    }

    // Routes Settings. - downloads and storage - allow mobile downloads icon
    internal val `lambda$-2084902504` = @Composable {
        // This uses the same glyph as the update-frequency icon, with the mobile-downloads label
        // as its description.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.SignalCellularAlt,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_allow_mobile_downloads),
        )
    }

    // Routes Settings. - downloads and storage - allow while roaming icon
    internal val `lambda$-2026920231` = @Composable {
        // This mirrors the background-activity roaming icon, but uses the downloads-specific
        // roaming string.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Public,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_allow_while_roaming),
        )
    }

    // Routes Settings. - downloads and storage - include automatic icon
    internal val `lambda$-1968937958` = @Composable {
        // The description is the include-automatic-downloads label.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.FileDownload,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_include_automatic_downloads),
        )
    }

    // Routes Settings. - downloads and storage - spacer
    internal val `lambda$218686727`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Routes Settings. - downloads and storage - delete played downloads icon
    internal val `lambda$-635345679` = @Composable {
        // CleaningServices is also used in the debug section, where it has an empty description.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.CleaningServices,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_delete_played_downloads),
        )
    }

    // Routes Settings. - downloads and storage - delete after icon
    internal val `lambda$1965686887` = @Composable {
        // The description is the delete-downloads-after label.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AutoDelete,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_downloads_and_storage_delete_downloads_after),
        )
    }

    // Routes Settings. - Before of privacy
    internal val `lambda$392633546`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - privacy
    internal val `lambda$450615819`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = androidx.compose.ui.res.stringResource(R.string.route_settings_privacy),
        )
    }

    // Routes Settings. - privacy - explore off icon
    internal val `lambda$-403416587` = @Composable {
        // Privacy entries use an empty description, so no text is announced for the icon itself.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.ExploreOff,
            contentDescription = "",
        )
    }

    // Routes Settings. - Before of debug
    internal val `lambda$566580365`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    // Routes Settings. - debug
    internal val `lambda$624562638`: @Composable LazyItemScope.() -> Unit = {
        SettingsHeader(
            title = "Debug",
        )
    }

    // Routes Settings. - debug - notifications icon
    internal val `lambda$-229469768` = @Composable {
        // This is identical to the next value, but both are kept as separate instances. Each debug
        // row refers to its own value.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Notifications,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - notifications icon
    internal val `lambda$-171487495` = @Composable {
        // This is a second Notifications icon for a separate debug row. Removing either value
        // breaks the row that refers to it.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Notifications,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - spacer
    internal val `lambda$2016137190`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    // Routes Settings. - debug - update icon
    internal val `lambda$1749995814` = @Composable {
        // The debug icons from here on all carry empty descriptions.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Update,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - bedtime icon
    internal val `lambda$1807978087` = @Composable {
        // This is the Bedtime icon for a debug row, with an empty description.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Bedtime,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - cleaning services icon
    internal val `lambda$1865960360` = @Composable {
        // This is the same glyph as the delete-played-downloads icon, but it has no description.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.CleaningServices,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - palette icon
    internal val `lambda$1923942633` = @Composable {
        // This is the Palette icon for a debug row.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Palette,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - delete sweep icon
    internal val `lambda$1981924906` = @Composable {
        // This is the DeleteSweep icon for a debug row.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.DeleteSweep,
            contentDescription = "",
        )
    }

    // Routes Settings. - debug - auto graph icon
    internal val `lambda$2039907179` = @Composable {
        // This is the AutoGraph icon for the last debug row.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.AutoGraph,
            contentDescription = "",
        )
    }

    // Routes Settings. - continue button
    internal val `lambda$-1531477017`: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.common_action_continue),
        )
    }

    // Routes Settings. - abort button
    internal val `lambda$2103205750`: @Composable RowScope.() -> Unit = {
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.common_action_abort),
        )
    }

    // Routes Settings. - Roaming Warning - warning icon
    internal val `lambda$-1040942086` = @Composable {
        // The warning icon's description is the dialog title string, so the icon and the title
        // read the same to a screen reader.
        androidx.compose.material3.Icon(
            imageVector = Icons.Rounded.Warning,
            contentDescription = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_title),
        )
    }

    // Routes Settings. - Roaming Warning - title
    internal val `lambda$-339007493` = @Composable {
        // The title shares route_settings_roaming_warning_title with the icon description above.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_title),
        )
    }

    // Routes Settings. - Roaming Warning - description
    internal val `lambda$362927100` = @Composable {
        // The description text sits under the title in the roaming warning, which the continue and
        // abort labels accompany.
        androidx.compose.material3.Text(
            text = androidx.compose.ui.res.stringResource(R.string.route_settings_roaming_warning_description),
        )
    }

}
