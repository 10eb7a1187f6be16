/*
 * Renders settings, licenses, OPML import and restore screens in a ComponentActivity and checks
 * what each control writes: settings values, WorkManager requests, database rows, component
 * states, notifications and shared files. setUp installs a synchronous test WorkManager, binds a
 * created playback service the way the host would for the player view model, and resets the
 * settings these tests change; stop resets them again because the store outlives a test. A
 * state-backed screen lambda lets a test swap routes without calling setContent twice. Helpers
 * scroll to rows, drive sliders by SetProgress, answer the file picker with a result intent and
 * poll suspend values until they match.
 */
package app.welvato.podium.ui.route

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.opml.OpmlParser
import app.welvato.podium.background.worker.NightlyWorker
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.route.importing.OpmlImportingRoute
import app.welvato.podium.ui.route.licenses.LicensesRoute
import app.welvato.podium.ui.route.restore.RestoreRoute
import app.welvato.podium.ui.route.settings.SettingsRoute
import app.welvato.podium.ui.vm.MediaPlayerViewModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class SettingsRoutesTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * The activity exists only once the rule has launched it, which is why db and workManager are
     * lazy.
     */
    private val context get() = rule.activity
    private val db by lazy { DatabaseManager.build(context) }
    private val settings = SettingsRepository(ApplicationProvider.getApplicationContext())
    private val workManager by lazy { WorkManager.getInstance(context) }
    private val stub = StubServer.start()
    private val playbackService = Robolectric.buildService(PlaybackService::class.java).create()
    /**
     * Mutable state, so assigning a new route recomposes the content set by show().
     */
    private var screen by mutableStateOf<@Composable () -> Unit>({})

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The synchronous executor runs work on the thread that enqueues it, so results are
        // visible without waiting on a pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // the host's part: Android binds the player's service for the settings' MediaPlayerViewModel
        val service = playbackService.get()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(app, PlaybackService::class.java))
        // The shadow returns the created service's binder for this intent, so the settings' player
        // view model can connect.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        defaultSettings()
    }

    /** The settings store outlives a test, so the settings these tests change start and end at their defaults. */
    private fun defaultSettings() = runBlocking {
        with(settings.behavior) {
            setUpdatePodcastsIntervalMinutes(60)
            setUpdatePodcastsInRoaming(false)
            setDownloadMetered(false)
            setDownloadInRoaming(false)
            setApplySettingsForAutoDownloads(false)
            setDeletePlayedDownloads(false)
            setDeleteDownloadsAfterSeconds(-1)
            setPlayerSeekBackIncrement(10_000L)
            setPlayerSeekForwardIncrement(10_000L)
        }
        settings.appearance.setEnableArtworkColors(true)
        // The branding setter takes a context, since it also switches the launcher component
        // aliases.
        settings.appearance.setUseAlternativeBranding(ApplicationProvider.getApplicationContext(), false)
        settings.privacy.setDisableApplePodcastsApi(false)
        settings.debug.setEnableNightlyNotification(false)
        settings.debug.setEnableUpdateNotification(false)
    }

    @After
    fun stop() {
        playbackService.destroy()
        stub.stop()
        defaultSettings()
    }

    /** Shows [route] as the activity does: under the app's database and settings. */
    private fun show(route: @Composable () -> Unit) {
        // The route is set before setContent, which runs once per test; later swaps only assign
        // screen.
        screen = route
        rule.setContent {
            CompositionLocalProvider(LocalDatabase provides db, LocalSettingsRepository provides settings) { screen() }
        }
    }

    private fun showSettings() = show { SettingsRoute(onClickLicenses = {}, onClickBackup = {}, onClickImportOPML = {}, onBack = {}) }

    /**
     * Assumes a single scrollable container; it scrolls to the first node containing text and then
     * returns the node with that text.
     */
    private fun row(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))
        .let { rule.onNodeWithText(text, substring = true) }

    /** Moves the slider of the row [label] to [value], as a drag that ends there. */
    private fun slide(label: String, value: Float) {
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(label, substring = true))
        // The slider is the node with SetProgress below the row carrying label; value is in the
        // slider's own units, so 4 on update frequency stores 120 minutes.
        rule.onNode(hasAnyAncestor(hasText(label, substring = true)) and SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
    }

    /**
     * Polls for up to 10 s, running the suspend read on each pass and comparing with equals.
     */
    private fun <T> waitFor(value: suspend () -> T, expected: T) =
        rule.waitUntil(10_000) { runBlocking { value() } == expected }

    /** Waits for [text] to show, as work off the main thread brings it. */
    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /** Answers the system file picker, as the user would, with [file]. */
    private fun pick(file: Uri) {
        rule.onNodeWithText("Select file").performClick()
        // Clicking starts the picker for a result; the shadow activity hands back RESULT_OK with
        // the Uri as if the user had chosen it.
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(file))
        // Lets the screen handle the result before the test goes on.
        rule.waitForIdle()
    }

    /**
     * The one enqueued request of the unique periodic work, or null if there is none or more than
     * one.
     */
    private fun periodicUpdate() = workManager.getWorkInfosForUniqueWork("PeriodicPodcastUpdateWorker").get()
        .singleOrNull { it.state == WorkInfo.State.ENQUEUED }

    /**
     * The network type required by the unfinished download work named download:<id>, or null if
     * none is waiting.
     */
    private fun downloadNetwork(id: String) =
        workManager.getWorkInfosForUniqueWork("download:$id").get().singleOrNull { !it.state.isFinished }?.constraints?.requiredNetworkType

    @Test
    fun updateRowsStoreTheirValueAndRequeueThePeriodicUpdate() {
        showSettings()

        slide("Update frequency", 4f)
        waitFor({ settings.behavior.updatePodcastsIntervalMinutes.first() }, 120)
        rule.onNodeWithText("Every 2 hours").assertExists()
        // Two hours is 120 × 60,000 = 7,200,000 ms between periodic runs.
        waitFor({ periodicUpdate()?.periodicityInfo?.repeatIntervalMillis }, 120 * 60_000L)

        row("Update while roaming").performClick()
        // Turning roaming on shows a warning that only Continue confirms.
        rule.onNodeWithText("Continue").performClick()
        // With roaming allowed the work needs any connection; turned off again, it needs a
        // non-roaming one.
        waitFor({ periodicUpdate()?.constraints?.requiredNetworkType }, NetworkType.CONNECTED)
        assertTrue(runBlocking { settings.behavior.updatePodcastsInRoaming.first() })

        row("Update while roaming").performClick()
        waitFor({ periodicUpdate()?.constraints?.requiredNetworkType }, NetworkType.NOT_ROAMING)
        assertFalse(runBlocking { settings.behavior.updatePodcastsInRoaming.first() })
    }

    @Test
    fun downloadRowsStoreTheirValueAndRequeueWaitingDownloads() {
        val episode = runBlocking {
            val origin = PodcastManager(db).addPodcast(stub.feedUrl(stub.podcasts[0])).origin
            db.podcastEpisodes().getEpisodeIds(origin).first().also { DownloadManager.downloadEpisode(context, db, it) }
        }
        showSettings()
        // With the defaults, a waiting download requires an unmetered network.
        assertEquals(NetworkType.UNMETERED, downloadNetwork(episode))

        row("Download on mobile data").performClick()
        // Allowing mobile data requeues the waiting download to need only a non-roaming network.
        waitFor({ downloadNetwork(episode) }, NetworkType.NOT_ROAMING)

        // the roaming warning: Abort leaves roaming off, Continue allows it
        row("Download while roaming").performClick()
        rule.onNodeWithText("Abort").performClick()
        // Abort closes the warning without storing anything.
        rule.onNodeWithText("Continue").assertDoesNotExist()
        assertFalse(runBlocking { settings.behavior.downloadInRoaming.first() })
        row("Download while roaming").performClick()
        rule.onNodeWithText("Continue").performClick()
        waitFor({ downloadNetwork(episode) }, NetworkType.CONNECTED)

        row("Apply to automatic downloads").performClick()
        waitFor({ settings.behavior.applySettingsForAutoDownloads.first() }, true)
        row("Delete played downloads").performClick()
        waitFor({ settings.behavior.deletePlayedDownloads.first() }, true)
        slide("Delete downloads after", 2f)
        // 2 on the slider stores 259,200 seconds, which is 3 days.
        waitFor({ settings.behavior.deleteDownloadsAfterSeconds.first() }, 259_200)
    }

    @Test
    fun playerAppearanceAndPrivacyRowsStoreWhatTheirReadersUse() {
        showSettings()
        // The activity-scoped player view model, read to check that new increments reach it at
        // once.
        val player = ViewModelProvider(rule.activity)[MediaPlayerViewModel::class.java]

        slide("Seek back increment", 0.5f)
        // Half of the slider gives 30,000 ms and a quarter gives 15,000 ms, both in the view model
        // and in the store.
        waitFor({ player.seekBackIncrement }, 30_000L)
        assertEquals(30_000L, runBlocking { settings.behavior.playerSeekBackIncrement.first() })
        slide("Seek forward increment", 0.25f)
        waitFor({ player.seekForwardIncrement }, 15_000L)
        assertEquals(15_000L, runBlocking { settings.behavior.playerSeekForwardIncrement.first() })

        row("Artwork colors").performClick()
        waitFor({ settings.appearance.enableArtworkColors.first() }, false)

        // the launcher entry switches to the alternative alias
        row("Alternative branding").performClick()
        waitFor({ settings.appearance.useAlternativeBranding.first() }, true)
        fun alias(name: String) = context.packageManager.getComponentEnabledSetting(ComponentName(context, "app.welvato.podium.$name"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, alias("AppActivityAlternative"))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, alias("AppActivityDefault"))
        // Scrolls back to the top, where the alternative brand name shows.
        rule.onNode(hasScrollToNodeAction()).performScrollToIndex(1)
        awaitText("Podium Beta")

        row("Disable Apple Podcasts API").performClick()
        waitFor({ settings.privacy.disableApplePodcastsApi.first() }, true)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun debugRowsRunTheirWork() {
        val origin = runBlocking { PodcastManager(db).addPodcast(stub.feedUrl(stub.podcasts[0])).origin }
        val ids = runBlocking { db.podcastEpisodes().getEpisodeIds(origin) }
        // a podcast with no episodes left, which the clearing meets first (by title)
        runBlocking {
            val empty = PodcastManager(db).addPodcast(stub.feedUrl(stub.podcasts[2])).origin
            // Deleting all of its episodes leaves this podcast empty before the cache clearing
            // runs.
            db.podcastEpisodes().getEpisodeIds(empty).forEach { db.podcastEpisodes().delete(it) }
        }
        showSettings()

        row("Clear podcast cache").performClick()
        // Clearing removes exactly one episode of the first podcast.
        waitFor({ db.podcastEpisodes().getEpisodeIds(origin).size }, ids.size - 1)
        row("Run podcast update").performClick()
        waitFor({ db.statisticsUpdatePodcastRun().averageDataUsage().first() > 0 }, true)
        // The update fetches the feed again and brings back every removed episode.
        assertEquals(ids.toSet(), runBlocking { db.podcastEpisodes().getEpisodeIds(origin).toSet() })
        row("Clear update statistics").performClick()
        waitFor({ db.statisticsUpdatePodcastRun().averageDataUsage().first() }, 0L)

        row("Run artwork color fix").performClick()
        waitFor({ db.podcasts().get(origin).first()!!.imageSeedColor != 0 }, true)

        // a played download goes once played downloads are to be deleted
        runBlocking {
            db.podcastEpisodeDownloads().add(ids[0])
            // A registered download of an episode marked played, which the clean-up removes only
            // with deleting played downloads turned on.
            db.podcastEpisodeDownloads().registerDownload(ids[0], "played", System.currentTimeMillis())
            db.podcastEpisodePlayStates().savePlayed(ids[0], true)
        }
        row("Delete played downloads").performClick()
        waitFor({ settings.behavior.deletePlayedDownloads.first() }, true)
        row("Run played downloads clean-up").performClick()
        waitFor({ db.podcastEpisodeDownloads().getSync(ids[0]) }, null)

        row("Nightly notification").performClick()
        waitFor({ settings.debug.enableNightlyNotification.first() }, true)
        row("Run nightly work").performClick()
        // The nightly work is found by its tag and must succeed; with its notification enabled,
        // exactly one notification is posted.
        waitFor({ workManager.getWorkInfosByTag(NightlyWorker::class.java.name).get().singleOrNull()?.state }, WorkInfo.State.SUCCEEDED)
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun licensesListTheLibrariesTheAppShips() {
        show { LicensesRoute(onBack = {}) }
        awaitText("Apache License 2.0", substring = true)
        rule.onNodeWithText("Activity Compose", substring = true).assertExists()
    }

    @Test
    fun opmlImportAddsTheSelectedFeedsAndSaysWhenAFileIsInvalid() {
        // The first three stub podcasts: one stored already, one to select, one left unselected.
        val (present, chosen, left) = stub.podcasts.take(3)
        runBlocking { PodcastManager(db).addPodcast(stub.feedUrl(present)) }
        val invalid = File(context.cacheDir, "notes.txt").apply { writeText("no outlines here") }
        val opml = File(context.cacheDir, "feeds.opml").apply {
            writeText("<opml version=\"2.0\"><head><title>My feeds</title></head><body>" +
                listOf(present, chosen, left).joinToString("") { "<outline text=\"${it.title}\" type=\"rss\" xmlUrl=\"${stub.feedUrl(it)}\"/>" } +
                "<outline text=\"No feed\"/></body></opml>")
        }
        show { OpmlImportingRoute(onBack = {}) }

        pick(Uri.fromFile(invalid))
        // A plain text file is rejected with a message before any OPML is read.
        awaitText("The selected file is not a valid OPML file.")
        pick(Uri.fromFile(opml))
        awaitText("My feeds")
        rule.onNodeWithText(chosen.title).performClick()
        // an outline without a feed URL selects nothing
        row("No feed").performClick()
        rule.onNodeWithContentDescription("Add").performClick()
        awaitText("Done")

        val origins = runBlocking { db.podcastSubscriptions().allSync().map { it.podcast.origin }.toSet() }
        // Only the stored and the selected feeds end up subscribed; the unselected one and the
        // outline without a URL are not added.
        assertEquals(setOf(stub.feedUrl(present), stub.feedUrl(chosen)), origins)
    }

    @Test
    fun exportedBackupRestoresTheDataAndOpmlExportListsTheSubscriptions() {
        val origin = runBlocking { PodcastManager(db).addPodcast(stub.feedUrl(stub.podcasts[0])).origin }
        showSettings()

        fun shared(row: String): Uri {
            row(row).performClick()
            // Sharing starts a chooser; its wrapped intent carries the file's Uri as EXTRA_STREAM.
            rule.waitUntil(10_000) { shadowOf(context).peekNextStartedActivity() != null }
            val chooser = shadowOf(context).nextStartedActivity
            return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        }
        // the shared files, as the app that receives them reads them
        fun file(uri: Uri) = File(context.cacheDir, uri.path!!.removePrefix("/cache/"))
        val opml = file(shared("Export as OPML")).inputStream().use { OpmlParser.parse(it) }
        assertEquals(listOf(origin), opml.body.outlines.map { it.xmlUrl })
        val backup = Uri.fromFile(file(shared("Save a backup")))

        // Deleting the podcast shows the restore brings it back.
        runBlocking { db.podcasts().delete(origin) }
        // Swaps the route in place through the screen state rather than calling setContent again.
        screen = { RestoreRoute() }
        pick(Uri.fromFile(File(context.cacheDir, "notes.txt").apply { writeText("not a database") }))
        rule.onNodeWithText("Continue").performClick()
        awaitText("Invalid backup file")
        pick(backup)
        rule.onNodeWithText("Continue").performClick()
        awaitText("Restart needed")
        // A newly built database reads the restored file, and the deleted subscription is back.
        val restored = DatabaseManager.build(context)
        assertEquals(listOf(origin), runBlocking { restored.podcastSubscriptions().allSync().map { it.podcast.origin } })
    }
}
