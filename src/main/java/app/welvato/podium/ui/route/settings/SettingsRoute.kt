/*
 * Builds the settings screen as one LazyColumn of grouped segmented rows, fed by the settings
 * repository's flows, database flows and SettingsViewModel state. Most switches show the stored
 * value and pass the new one to a helper in a coroutine of the screen's scope, so a switch moves
 * only after the flow emits. Sliders keep a local or view-model value while dragging and hand it
 * to a helper when the drag ends. Turning either roaming option on goes through a warning dialog
 * first, and share hands exported files to other apps.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.welvato.podium.R
import app.welvato.podium.background.work.PodcastUpdateWork
import app.welvato.podium.background.worker.NightlyWorker
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.settings.SettingsListItem
import app.welvato.podium.ui.component.settings.SettingsSecondsSliderListItem
import app.welvato.podium.ui.component.settings.SettingsSwitchListItem
import app.welvato.podium.ui.formatFileSize
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.vm.DeleteDownloadsAfterValues
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import app.welvato.podium.ui.vm.RoamingWarningDialogState
import app.welvato.podium.ui.vm.SettingsViewModel
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The settings, section by section as ComposableSingletonsSettingsRoute orders them; each row
 * stores its value through the helper beside it, which also restarts what reads the value.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun SettingsRoute(
    onClickLicenses: () -> Unit,
    onClickBackup: () -> Unit,
    onClickImportOPML: () -> Unit,
    onBack: () -> Unit,
) {
    // The context is passed on to exports, sharing, the helpers and the debug work, all of which
    // run from click handlers.
    val context = LocalContext.current
    val db = LocalDatabase.current
    val settingsRepository = LocalSettingsRepository.current
    // The factory lambda runs only when no SettingsViewModel exists yet for this owner; later
    // compositions get the existing one, with the repository it was made with.
    val vm = viewModel { SettingsViewModel(settingsRepository) }
    // This view model is passed to the seek increment helpers together with the new value.
    val mediaPlayerViewModel = viewModel<MediaPlayerViewModel>()
    // Every launch below belongs to this scope and is cancelled once the screen leaves
    // composition, including the exports, the stores and the debug work.
    val scope = rememberCoroutineScope()
    // These are short names for the appearance and behavior groups of the repository, used by the
    // rows below.
    val appearance = vm.repository.appearance
    val behavior = vm.repository.behavior

    // The flow is keyed on db, so it is built once per database; until it emits, the row gets 0.
    val storageUsed by remember(db) { vm.storageUsed(context, db) }.collectAsState(initial = 0L)
    // The average comes from the update-run statistics and starts at 0, so the usage estimate
    // under the frequency slider is computed from 0 until the average loads.
    val averageDataUsage by remember(db) { db.statisticsUpdatePodcastRun().averageDataUsage() }.collectAsState(initial = 0L)
    // Each setting shows its initial value until the repository flow first emits, so a switch can
    // briefly show that default.
    val enableArtworkColors by appearance.enableArtworkColors.collectAsState(initial = true)
    val useAlternativeBranding by appearance.useAlternativeBranding.collectAsState(initial = false)
    // The seek increments are kept as State objects rather than delegated values because the sync
    // helpers take the State itself; 10_000 ms matches the local default of 10 s.
    val seekBackIncrement = behavior.playerSeekBackIncrement.collectAsState(initial = 10_000L)
    val seekForwardIncrement = behavior.playerSeekForwardIncrement.collectAsState(initial = 10_000L)
    val updatePodcastsInRoaming by behavior.updatePodcastsInRoaming.collectAsState(initial = false)
    val downloadMetered by behavior.downloadMetered.collectAsState(initial = false)
    val downloadInRoaming by behavior.downloadInRoaming.collectAsState(initial = false)
    val applySettingsForAutoDownloads by behavior.applySettingsForAutoDownloads.collectAsState(initial = false)
    val deletePlayedDownloads by behavior.deletePlayedDownloads.collectAsState(initial = false)
    val disableApplePodcastsApi by vm.repository.privacy.disableApplePodcastsApi.collectAsState(initial = false)
    val enableUpdateNotification by vm.repository.debug.enableUpdateNotification.collectAsState(initial = false)
    val enableNightlyNotification by vm.repository.debug.enableNightlyNotification.collectAsState(initial = false)

    // Local seconds let the slider move while dragging without storing each step; they start at
    // 10, like the stored defaults.
    val seekBackSeconds = remember { mutableStateOf(10) }
    val seekForwardSeconds = remember { mutableStateOf(10) }
    // Each time the stored increment changes, and once on entry, the helper gets the local seconds
    // and the stored value, which keeps the slider in step with the store.
    LaunchedEffect(seekBackIncrement.value) { syncSeekBackSeconds(seekBackSeconds, seekBackIncrement) }
    LaunchedEffect(seekForwardIncrement.value) { syncSeekForwardSeconds(seekForwardSeconds, seekForwardIncrement) }

    // The interval and deletion sliders both read view-model state, so a drag updates their labels
    // at once and survives recomposition.
    val intervalValues = vm.updatePodcastsIntervalMinutesValues
    val intervalMinutes = vm.updatePodcastsIntervalMinutesTranslatedSliderState.intValue
    // deleteAfter is a DeleteDownloadsAfterValues entry, and its ordinal is the slider position.
    val deleteAfter = vm.deleteDownloadsAfterTranslatedSliderState.value

    // The debug rows run their work at once, off the main thread.
    val debug = { work: suspend () -> Unit -> scope.launch(Dispatchers.IO) { work() } }

    // The top bar title and every header, spacer and icon below come from
    // ComposableSingletonsSettingsRoute.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = ComposableSingletonsSettingsRoute.title,
                navigationIcon = { BackButton(onClick = onBack) },
            )
        },
    ) { inset ->
        LazyColumn(
            modifier = Modifier.padding(inset).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
        ) {
            // Each section is a header item followed by its rows. Every row passes its index and
            // count, so segmentedShapes rounds only the ends of its group. Adding a row therefore
            // means updating the count of every row in that group.
            item(content = ComposableSingletonsSettingsRoute.aboutHeader)
            // This row has no onClick, so tapping it does nothing. The package info is read only
            // once, thanks to remember. If versionName is null, orEmpty gives an empty sublabel,
            // which SettingsListItem leaves out.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.appIcon,
                    label = stringResource(if (useAlternativeBranding) R.string.app_name_alternative else R.string.app_name),
                    sublabel = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty() },
                    index = 0,
                    count = 2,
                )
            }
            // Licenses is the only row in this group that navigates, through onClickLicenses.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.licensesIcon,
                    label = stringResource(R.string.route_licenses),
                    index = 1,
                    count = 2,
                    onClick = onClickLicenses,
                )
            }

            // Every section after the first starts with a spacer item and then its header.
            item(content = ComposableSingletonsSettingsRoute.databaseSpacer)
            item(content = ComposableSingletonsSettingsRoute.databaseHeader)
            // This row has no click handler; its sublabel follows storageUsed as the flow emits.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.storageUsedIcon,
                    label = stringResource(R.string.route_settings_database_storage_used),
                    sublabel = formatFileSize(storageUsed),
                    index = 0,
                    count = 3,
                )
            }
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.exportDatabaseIcon,
                    label = stringResource(R.string.route_settings_database_export),
                    sublabel = stringResource(R.string.route_settings_database_export_description),
                    index = 1,
                    count = 3,
                    onClick = {
                        scope.launch {
                            // share runs only after exportDatabase returns, so the chooser opens
                            // with a finished file. If the screen leaves first, the launch is
                            // cancelled and nothing is shared.
                            share(context, vm.exportDatabase(context), "application/x-sqlite3", R.string.route_settings_database_export_share_title)
                        }
                    },
                )
            }
            // This row only navigates; the caller decides where onClickBackup leads.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.restoreDatabaseIcon,
                    label = stringResource(R.string.route_settings_database_restore),
                    sublabel = stringResource(R.string.route_settings_database_restore_description),
                    index = 2,
                    count = 3,
                    onClick = onClickBackup,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.importExportSpacer)
            item(content = ComposableSingletonsSettingsRoute.importExportHeader)
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.exportOpmlIcon,
                    label = stringResource(R.string.route_settings_import_export_export_as_opml),
                    sublabel = stringResource(R.string.route_settings_import_export_export_as_opml_description),
                    index = 0,
                    count = 2,
                    onClick = {
                        scope.launch {
                            // This follows the same pattern as the database export, sharing the
                            // file from exportOpml as text/x-opml.
                            share(context, vm.exportOpml(context, db), "text/x-opml", R.string.route_settings_import_export_export_as_opml_share_title)
                        }
                    },
                )
            }
            // Import, like restore, is only a navigation callback.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.importOpmlIcon,
                    label = stringResource(R.string.route_settings_import_export_import_from_opml),
                    sublabel = stringResource(R.string.route_settings_import_export_import_from_opml_description),
                    index = 1,
                    count = 2,
                    onClick = onClickImportOPML,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.appearanceSpacer)
            item(content = ComposableSingletonsSettingsRoute.appearanceHeader)
            // checked is the stored value. Both the row and the switch call onCheckedChange with
            // its inverse, and the switch moves once setArtworkColorsSetting has stored the value
            // and the flow emits it.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_appearance_enable_artwork_colors),
                    subtitle = stringResource(R.string.route_settings_appearance_enable_artwork_colors_description),
                    checked = enableArtworkColors,
                    onCheckedChange = { scope.launch { setArtworkColorsSetting(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.artworkColorsIcon,
                    index = 0,
                    count = 2,
                )
            }
            // applyAlternativeBranding also gets the context besides the view model and the new
            // value. The app row at the top changes its name as soon as the stored value changes.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_appearance_use_alternative_branding),
                    subtitle = stringResource(R.string.route_settings_appearance_use_alternative_branding_description),
                    checked = useAlternativeBranding,
                    onCheckedChange = { scope.launch { applyAlternativeBranding(vm, context, it) } },
                    icon = ComposableSingletonsSettingsRoute.alternativeBrandingIcon,
                    index = 1,
                    count = 2,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.playerSpacer)
            item(content = ComposableSingletonsSettingsRoute.playerHeader)
            // Dragging changes only the local seconds, which the slider keeps between 1 and 60.
            // When the drag ends, applySeekBackIncrement gets the view model, those seconds and
            // the player view model.
            item {
                SettingsSecondsSliderListItem(
                    icon = ComposableSingletonsSettingsRoute.seekBackIcon,
                    label = stringResource(R.string.route_settings_player_seek_back_increment),
                    value = seekBackSeconds.value,
                    onValueChange = { seekBackSeconds.value = it },
                    min = 1,
                    max = 60,
                    onValueChangeFinished = { scope.launch { applySeekBackIncrement(vm, seekBackSeconds, mediaPlayerViewModel) } },
                    index = 0,
                    count = 2,
                )
            }
            // Seeking forward follows the same steps, through applySeekForwardIncrement.
            item {
                SettingsSecondsSliderListItem(
                    icon = ComposableSingletonsSettingsRoute.seekForwardIcon,
                    label = stringResource(R.string.route_settings_player_seek_forward_increment),
                    value = seekForwardSeconds.value,
                    onValueChange = { seekForwardSeconds.value = it },
                    min = 1,
                    max = 60,
                    onValueChangeFinished = { scope.launch { applySeekForwardIncrement(vm, seekForwardSeconds, mediaPlayerViewModel) } },
                    index = 1,
                    count = 2,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.backgroundActivitySpacer)
            item(content = ComposableSingletonsSettingsRoute.backgroundActivityHeader)
            // Turning roaming updates on stores nothing yet; it opens the warning dialog below
            // with ShowUpdate. Turning them off stores the change at once.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_background_activity_allow_update_while_roaming),
                    subtitle = stringResource(R.string.route_settings_background_activity_allow_update_while_roaming_description),
                    checked = updatePodcastsInRoaming,
                    onCheckedChange = {
                        if (it) vm.roamingWarningDialogState.value = RoamingWarningDialogState.ShowUpdate
                        else scope.launch { disableUpdatePodcastsInRoaming(vm, context) }
                    },
                    icon = ComposableSingletonsSettingsRoute.updateWhileRoamingIcon,
                    index = 0,
                    count = 2,
                )
            }
            // The slider works in list positions, not minutes: with five interval values it spans
            // 0..4 with 5 − 2 = 3 steps, so it stops at each index. A drag rounds to the nearest
            // index and writes that entry's minutes into view-model state, and a finished drag is
            // handed to applyUpdatePodcastsInterval. A value missing from the list has index −1,
            // which coerceAtLeast shows at the first stop. The usage line scales the average to
            // 1440 minutes a day: 500000 at 30 min gives 500000 × 1440 / 30 = 24,000,000,
            // multiplying before dividing.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.updateFrequencyIcon,
                    label = stringResource(R.string.route_settings_background_activity_update_frequency),
                    sublabel = when {
                        // Under an hour, the minutes are shown as they are; for example, 30 uses
                        // the minutes format with 30.
                        intervalMinutes < 60 -> stringResource(R.string.route_settings_background_activity_update_frequency_every_min, intervalMinutes)
                        // Whole hours use the hours format, so 120 gives 2; any other value is
                        // split, so 90 gives 1 hour and 30 minutes.
                        intervalMinutes % 60 == 0 -> stringResource(R.string.route_settings_background_activity_update_frequency_every_hours, intervalMinutes / 60)
                        else -> stringResource(R.string.route_settings_background_activity_update_frequency_every_hours_mins, intervalMinutes / 60, intervalMinutes % 60)
                    },
                    subcontent = {
                        Slider(
                            value = intervalValues.indexOf(intervalMinutes).coerceAtLeast(0).toFloat(),
                            onValueChange = {
                                vm.updatePodcastsIntervalMinutesTranslatedSliderState.intValue = intervalValues[it.roundToInt()]
                            },
                            valueRange = 0f..intervalValues.lastIndex.toFloat(),
                            steps = intervalValues.size - 2,
                            onValueChangeFinished = { scope.launch { applyUpdatePodcastsInterval(vm, context) } },
                        )
                        Text(
                            stringResource(
                                R.string.route_settings_background_activity_update_frequency_usage,
                                formatFileSize(averageDataUsage * 1440 / intervalMinutes),
                            ),
                        )
                    },
                    index = 1,
                    count = 2,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.downloadsSpacer)
            item(content = ComposableSingletonsSettingsRoute.downloadsHeader)
            // Mobile downloads are stored at once through applyDownloadMetered, which also gets
            // the context and the database.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_downloads_and_storage_allow_mobile_downloads),
                    subtitle = stringResource(R.string.route_settings_downloads_and_storage_allow_mobile_downloads_description),
                    checked = downloadMetered,
                    onCheckedChange = { scope.launch { applyDownloadMetered(vm, it, context, db) } },
                    icon = ComposableSingletonsSettingsRoute.mobileDownloadsIcon,
                    index = 0,
                    count = 3,
                )
            }
            // This works like roaming updates: on opens the dialog with ShowDownload, and off
            // stores the change at once through disableDownloadInRoaming.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_downloads_and_storage_allow_while_roaming),
                    subtitle = stringResource(R.string.route_settings_downloads_and_storage_allow_while_roaming_description),
                    checked = downloadInRoaming,
                    onCheckedChange = {
                        if (it) vm.roamingWarningDialogState.value = RoamingWarningDialogState.ShowDownload
                        else scope.launch { disableDownloadInRoaming(vm, context, db) }
                    },
                    icon = ComposableSingletonsSettingsRoute.downloadWhileRoamingIcon,
                    index = 1,
                    count = 3,
                )
            }
            // applySettingsForAutoDownloads gets only the view model and the new value.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_downloads_and_storage_include_automatic_downloads),
                    subtitle = stringResource(R.string.route_settings_downloads_and_storage_include_automatic_downloads_description),
                    checked = applySettingsForAutoDownloads,
                    onCheckedChange = { scope.launch { applySettingsForAutoDownloads(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.automaticDownloadsIcon,
                    index = 2,
                    count = 3,
                )
            }
            // The deletion rows form a second group in the same section, so their indices start
            // again at 0, with a count of 2.
            item(content = ComposableSingletonsSettingsRoute.deletionSpacer)
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_downloads_and_storage_delete_played_downloads),
                    subtitle = stringResource(R.string.route_settings_downloads_and_storage_delete_played_downloads_description),
                    checked = deletePlayedDownloads,
                    onCheckedChange = { scope.launch { applyDeletePlayedDownloads(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.deletePlayedDownloadsIcon,
                    index = 0,
                    count = 2,
                )
            }
            // The slider spans the enum's ordinals with entries.size − 2 steps, one stop per
            // entry. A drag writes the rounded entry into view-model state, which also changes the
            // sublabel, and the finished drag is handed to deleteDownloadsAfterSeconds.
            item {
                SettingsListItem(
                    icon = ComposableSingletonsSettingsRoute.deleteDownloadsAfterIcon,
                    label = stringResource(R.string.route_settings_downloads_and_storage_delete_downloads_after),
                    sublabel = stringResource(deleteAfter.label),
                    subcontent = {
                        Slider(
                            value = deleteAfter.ordinal.toFloat(),
                            onValueChange = {
                                vm.deleteDownloadsAfterTranslatedSliderState.value = DeleteDownloadsAfterValues.entries[it.roundToInt()]
                            },
                            valueRange = 0f..DeleteDownloadsAfterValues.entries.lastIndex.toFloat(),
                            steps = DeleteDownloadsAfterValues.entries.size - 2,
                            onValueChangeFinished = { scope.launch { deleteDownloadsAfterSeconds(vm) } },
                        )
                    },
                    index = 1,
                    count = 2,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.privacySpacer)
            item(content = ComposableSingletonsSettingsRoute.privacyHeader)
            // No index or count is passed, so the defaults 0 and 1 give this single row both
            // rounded ends.
            item {
                SettingsSwitchListItem(
                    title = stringResource(R.string.route_settings_privacy_disable_apple_podcasts_api),
                    subtitle = stringResource(R.string.route_settings_privacy_disable_apple_podcasts_api_description),
                    checked = disableApplePodcastsApi,
                    onCheckedChange = { scope.launch { disableApplePodcastsApi(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.disableApplePodcastsApiIcon,
                )
            }

            item(content = ComposableSingletonsSettingsRoute.debugSpacer)
            item(content = ComposableSingletonsSettingsRoute.debugHeader)
            // The debug switches use fixed English text, and their empty subtitle adds no sublabel
            // line.
            item {
                SettingsSwitchListItem(
                    title = "Update notification",
                    subtitle = "",
                    checked = enableUpdateNotification,
                    onCheckedChange = { scope.launch { enableUpdateNotification(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.updateNotificationIcon,
                    index = 0,
                    count = 2,
                )
            }
            item {
                SettingsSwitchListItem(
                    title = "Nightly notification",
                    subtitle = "",
                    checked = enableNightlyNotification,
                    onCheckedChange = { scope.launch { enableNightlyNotification(vm, it) } },
                    icon = ComposableSingletonsSettingsRoute.nightlyNotificationIcon,
                    index = 1,
                    count = 2,
                )
            }
            item(content = ComposableSingletonsSettingsRoute.debugWorkSpacer)
            // Each debug row is an icon, a label and suspend work. Index and count come from this
            // list, so rows can be added here without touching any counts.
            val debugRows = listOf<Triple<@Composable () -> Unit, String, suspend () -> Unit>>(
                Triple(ComposableSingletonsSettingsRoute.podcastUpdateIcon, "Run podcast update") { PodcastUpdateWork(context, db).doWork() },
                Triple(ComposableSingletonsSettingsRoute.nightlyWorkIcon, "Run nightly work") {
                    // Only the enqueue call runs in the screen scope; the worker itself then runs
                    // under WorkManager, apart from this screen.
                    WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<NightlyWorker>().build())
                },
                Triple(ComposableSingletonsSettingsRoute.playedDownloadsCleanUpIcon, "Run played downloads clean-up") {
                    // The other work runs directly in the launched coroutine on Dispatchers.IO, so
                    // leaving the screen can cancel it.
                    runDeletePlayedDownloadsWork(context, db)
                },
                Triple(ComposableSingletonsSettingsRoute.artworkColorFixIcon, "Run artwork color fix") { runFixSeedColorsWork(context, db) },
                Triple(ComposableSingletonsSettingsRoute.clearPodcastCacheIcon, "Clear podcast cache") { clearPodcastCache(db) },
                Triple(ComposableSingletonsSettingsRoute.clearUpdateStatisticsIcon, "Clear update statistics") { clearPodcastRunStatistics(db) },
            )
            debugRows.forEachIndexed { index, (icon, label, work) ->
                item {
                    // A tap hands the work to debug, which launches it on Dispatchers.IO; each tap
                    // launches its own run.
                    SettingsListItem(icon = icon, label = label, index = index, count = debugRows.size, onClick = { debug(work) })
                }
            }
        }
    }

    // One dialog serves both roaming warnings and shows whenever the state is not Hide. Dismissing
    // it or pressing Abort sets Hide and stores nothing, so the switch stays off. Continue hands
    // the choice to confirmRoamingWarning, which gets the view model that holds the dialog state,
    // along with the context and database.
    if (vm.roamingWarningDialogState.value != RoamingWarningDialogState.Hide) {
        AlertDialog(
            onDismissRequest = { vm.roamingWarningDialogState.value = RoamingWarningDialogState.Hide },
            confirmButton = {
                TextButton(
                    onClick = { scope.launch { confirmRoamingWarning(vm, context, db) } },
                    content = ComposableSingletonsSettingsRoute.continueButtonText,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { vm.roamingWarningDialogState.value = RoamingWarningDialogState.Hide },
                    content = ComposableSingletonsSettingsRoute.abortButtonText,
                )
            },
            icon = ComposableSingletonsSettingsRoute.roamingWarningIcon,
            title = ComposableSingletonsSettingsRoute.roamingWarningTitle,
            text = ComposableSingletonsSettingsRoute.roamingWarningText,
        )
    }
}

/** Offers [file] to other apps through the share sheet. */
private fun share(context: Context, file: File, type: String, @StringRes title: Int) {
    // The authority must match a FileProvider declared for this package whose paths cover the
    // file; otherwise getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    // ACTION_SEND carries the content URI as EXTRA_STREAM, and the read grant lets the receiving
    // app open it.
    val send = Intent(Intent.ACTION_SEND)
        .setType(type)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // The chooser, titled with the given resource, lets the user pick the receiving app each time.
    context.startActivity(Intent.createChooser(send, context.getString(title)))
}
