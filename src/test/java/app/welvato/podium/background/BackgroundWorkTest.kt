/*
 * Drives the app's background work under Robolectric. Before each test, WorkManager is put in test
 * mode with a synchronous executor, a StubServer serves feeds and audio, and the changed settings
 * are reset. Workers are either run directly through TestListenableWorkerBuilder or enqueued by
 * the app and released through the test driver. The tests then poll the database, WorkManager or
 * the shadow NotificationManager for the result.
 */
package app.welvato.podium.background

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.welvato.podium.PodiumApplication
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.DOWNLOADED
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState.NOT_DOWNLOADED
import app.welvato.podium.background.notification.NewEpisodesNotification
import app.welvato.podium.background.worker.NightlyWorker
import app.welvato.podium.background.worker.PeriodicPodcastUpdateWorker
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.DeepLink
import app.welvato.podium.ui.DetailPaneKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    private val context: PodiumApplication = ApplicationProvider.getApplicationContext()
    private val db = DatabaseManager.build(context)
    private val settings = SettingsRepository(context)
    private lateinit var server: StubServer
    private lateinit var workManager: WorkManager

    @Before
    fun setUp() {
        // Test initialisation comes before WorkManager.getInstance, so the instance read next is
        // the test one.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        workManager = WorkManager.getInstance(context)
        server = StubServer.start()
        defaultSettings()
    }

    @After
    fun tearDown() {
        server.stop()
        defaultSettings()
    }

    /** The settings store outlives a test, so the ones these tests change start and end at their defaults. */
    private fun defaultSettings() = runBlocking {
        settings.behavior.setDownloadMetered(false)
        settings.behavior.setDownloadInRoaming(false)
        settings.behavior.setUpdatePodcastsInRoaming(false)
        settings.behavior.setApplySettingsForAutoDownloads(false)
        settings.behavior.setDeletePlayedDownloads(false)
        settings.behavior.setDeleteDownloadsAfterSeconds(-1)
        settings.debug.setEnableNightlyNotification(false)
        settings.debug.setEnableUpdateNotification(false)
    }

    /** Adds the stub's podcast through the app's manager; returns its origin. */
    private suspend fun add(index: Int): String = PodcastManager(db).addPodcast(server.feedUrl(server.podcasts[index])).origin

    /**
     * Lists every notification posted so far, through Robolectric's shadow of the system
     * NotificationManager.
     */
    private fun notifications() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Re-evaluates value up to 500 times, 20 ms apart (about 10 s), and returns the first non-null
     * result. A value that stays null ends the test with an AssertionError.
     */
    private fun <T : Any> waitFor(value: suspend () -> T?): T {
        repeat(500) { runBlocking { value() }?.let { return it }; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    @Test
    fun appStartSchedulesTheWorkAndTheChannel() {
        // onCreate is called directly to run the app's start-up, and the periodic update work is
        // polled for rather than read once.
        context.onCreate()
        val update = waitFor { workManager.getWorkInfosForUniqueWork("PeriodicPodcastUpdateWorker").get().singleOrNull() }
        // The test expects the periodic update to require a non-roaming network while
        // setUpdatePodcastsInRoaming is at its default of false.
        assertEquals(NetworkType.NOT_ROAMING, update.constraints.requiredNetworkType)
        assertEquals(1, workManager.getWorkInfosForUniqueWork("DailyWorker").get().size)
        assertNotNull(context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(NewEpisodesNotification.CHANNEL_ID))
    }

    @Test
    fun periodicUpdateAddsNewEpisodesCountsThemRecordsTheRunAndNotifies() = runBlocking {
        val origin = add(0)
        val quiet = add(1)
        // Only the first subscription has notifications on. Each podcast then gains one new
        // episode on the stub, so the counts and the single notification below can tell the two
        // apart.
        db.podcastSubscriptions().setEnableNotifications(origin, true)
        val guid = server.addEpisode(server.podcasts[0].id, "Fresh")
        server.addEpisode(server.podcasts[1].id, "Unannounced")

        // doWork is called directly, so the worker runs at once without WorkManager or network
        // constraints.
        val result = TestListenableWorkerBuilder<PeriodicPodcastUpdateWorker>(context).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Episode ids are the podcast origin and the feed guid joined by a colon.
        val id = "$origin:$guid"
        assertTrue(id in db.podcastEpisodes().getEpisodeIds(origin))
        assertEquals(1, db.podcastSubscriptions().getSync(origin)!!.newEpisodes)
        assertEquals(1, db.podcastSubscriptions().getSync(quiet)!!.newEpisodes)
        assertTrue(db.statisticsUpdatePodcastRun().averageDataUsage().first() > 0)
        // only the subscription with notifications on is told, and a tap opens the new episode
        val notification = notifications().single()
        // The notification's content intent is turned back into a deep link, whose detail pane key
        // must point at the new episode.
        val key = DeepLink.fromIntent(shadowOf(notification.contentIntent).savedIntent)!!.detailPaneKey
        assertEquals(id, (key as DetailPaneKey.EpisodeKey).episodeId)
    }

    @Test
    fun downloadReachesTheDownloadedStateWithItsFile() = runBlocking {
        val origin = add(0)
        // Destructuring takes the first two stored episodes: one downloads normally, and the other
        // is later pointed at an audio path the stub lacks.
        val (id, broken) = db.podcastEpisodes().allSync(origin).map { it.episode }
        DownloadManager.downloadEpisode(context, db, id.id)
        // Right after the request, the row exists in the NOT_DOWNLOADED state. Nothing runs until
        // the work's constraints are marked met.
        assertEquals(NOT_DOWNLOADED.value, db.podcastEpisodeDownloads().getSync(id.id)!!.state)
        val work = workManager.getWorkInfosForUniqueWork("download:${id.id}").get().single()
        // The test driver declares the constraints of the unique download:<id> work satisfied,
        // which lets the synchronous executor start it.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)

        // Polls until the row reaches DOWNLOADED, then checks that the stored file is non-empty
        // and that its length matches the size recorded in the row.
        val download = waitFor { db.podcastEpisodeDownloads().getSync(id.id)?.takeIf { it.state == DOWNLOADED.value } }
        val file = DownloadManager.getFile(context, download.filename!!)
        assertTrue(file.length() > 0)
        assertEquals(file.length(), download.size)

        // a transfer that fails leaves neither row nor file, so the episode can be downloaded again
        db.podcastEpisodes().update(broken.copy(audioUrl = "${server.baseUrl}/audio/missing.wav"))
        DownloadManager.downloadEpisode(context, db, broken.id)
        val failed = workManager.getWorkInfosForUniqueWork("download:${broken.id}").get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(failed.id)
        // Waits only for the work to finish, whatever its final state, before checking that no row
        // is left and the download directory holds just the first file.
        waitFor { workManager.getWorkInfoById(failed.id).get()!!.state.takeIf { it.isFinished } }
        assertNull(db.podcastEpisodeDownloads().getSync(broken.id))
        assertEquals(listOf(file.name), file.parentFile!!.list()!!.toList())
    }

    @Test
    fun downloadNetworkFollowsTheSettingsAndRequeue() = runBlocking {
        val origin = add(0)
        // Takes the first two episode ids: one is queued as a manual download, the other as an
        // automatic one.
        val (manual, automatic) = db.podcastEpisodes().getEpisodeIds(origin)
        fun network(id: String) = workManager.getWorkInfosForUniqueWork("download:$id").get().single().constraints.requiredNetworkType
        DownloadManager.downloadEpisode(context, db, manual)
        DownloadManager.downloadEpisode(context, db, automatic, automatic = true)
        // metered downloads are off by default; automatic ones ignore the settings unless applied
        assertEquals(NetworkType.UNMETERED, network(manual))
        assertEquals(NetworkType.CONNECTED, network(automatic))

        // With metered downloads allowed and the settings applied to automatic downloads,
        // requeueDownloads must rewrite both queued requests. Roaming downloads stay at their
        // default off, and both requests end up requiring NOT_ROAMING.
        settings.behavior.setDownloadMetered(true)
        settings.behavior.setApplySettingsForAutoDownloads(true)
        DownloadManager.requeueDownloads(context, db)
        assertEquals(NetworkType.NOT_ROAMING, network(manual))
        assertEquals(NetworkType.NOT_ROAMING, network(automatic))
    }

    @Test
    fun nightlyWorkDeletesPlayedOldAndOrphanDownloads() = runBlocking {
        // Two podcasts give four episodes: played and old from the first, fresh and queued from
        // the second.
        val (played, old) = db.podcastEpisodes().getEpisodeIds(add(0))
        val (fresh, queued) = db.podcastEpisodes().getEpisodeIds(add(1))
        val downloads = db.podcastEpisodeDownloads()
        // Creates a real file named after the id's hash code, adds and registers its row as
        // downloaded at timestamp, creates the download directory if needed and writes a few
        // bytes.
        suspend fun downloaded(id: String, timestamp: Long) = DownloadManager.getFile(context, id.hashCode().toString()).also {
            downloads.add(id)
            downloads.registerDownload(id, it.name, timestamp)
            it.parentFile!!.mkdirs()
            it.writeText("audio")
        }
        val now = System.currentTimeMillis()
        // Timestamps are milliseconds. old was registered 7,200,000 ms (two hours) ago, past the
        // 3600-second (one hour) limit set below, and gone:1 names no stored episode, so all three
        // files must be deleted.
        val files = listOf(downloaded(played, now), downloaded(old, now - 7_200_000), downloaded("gone:1", now))
        val kept = downloaded(fresh, now)
        // queued gets a row but no file and no registration.
        downloads.add(queued)
        db.podcastEpisodePlayStates().savePlayed(played, true)
        settings.behavior.setDeletePlayedDownloads(true)
        settings.behavior.setDeleteDownloadsAfterSeconds(3600)
        settings.debug.setEnableNightlyNotification(true)

        val result = TestListenableWorkerBuilder<NightlyWorker>(context).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // Only fresh and queued keep their rows, and the nightly notification enabled above is the
        // single one posted.
        assertEquals(setOf(fresh, queued), downloads.allNotDownloadedSync(-1).map { it.episodeId }.toSet())
        files.forEach { assertFalse(it.exists()) }
        assertTrue(kept.exists())
        assertEquals(1, notifications().size)
    }
}
