/*
 * Renders the home screens under the app theme with the database and settings locals, fed with
 * podcasts fetched from the stub server through the podcast manager. Helpers add a podcast with
 * some episodes marked new, record a part-played episode as a saved position plus a history row,
 * and poll with waitUntil until text appears or a swiped row is gone. Each test acts on a screen
 * and checks the callbacks it records, mostly in opened, or the rows left in the database.
 */
package app.welvato.podium.ui.route

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import app.welvato.podium.api.db.model.PodcastHistoryModel
import app.welvato.podium.ui.route.content.ContinuePlayingRoute
import app.welvato.podium.ui.route.content.LocallyAvailableRoute
import app.welvato.podium.ui.route.content.NewEpisodesRoute
import app.welvato.podium.ui.route.home.HomeRoute
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.route.add.AddPodcastRoute
import app.welvato.podium.ui.route.content.SubscriptionsRoute
import app.welvato.podium.ui.theme.PodiumTheme
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Milliseconds await gives each condition before failing.
 */
private const val TIMEOUT = 20_000L

/** Home's screens as the app shows them: the theme and the database and settings locals, fed from the stub server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class HomeRoutesTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db: AppDatabase = DatabaseManager.build(context)
    private val stub = StubServer.start()
    /**
     * Collects, in order, the origins passed to the podcast-opening callbacks.
     */
    private val opened = mutableListOf<String>()

    @After
    fun stop() = stub.stop()

    private fun show(content: @Composable () -> Unit) = compose.setContent {
        PodiumTheme {
            CompositionLocalProvider(
                LocalDatabase provides db,
                LocalSettingsRepository provides SettingsRepository(context),
                content = content,
            )
        }
    }

    /** Adds the stub's podcast [index] as Add podcast does, its first [new] episodes marked new; returns its feed URL. */
    private fun add(index: Int, new: Int = 0): String = runBlocking {
        val manager = PodcastManager(db)
        val (podcast, episodes) = manager.fetchPodcast(stub.feedUrl(stub.podcasts[index]))
        // The first new episodes by feed order are marked new: new = 2 marks indices 0 and 1, new
        // = 0 marks none.
        manager.addPodcast(podcast, episodes.mapIndexed { i, episode -> episode.copy(new = i < new) })
        // The returned origin is what later tests compare with feed URLs and use as the podcast
        // key.
        podcast.origin
    }

    /** Plays the episode part-way, as the player records it: a position and a history entry. */
    private fun start(origin: String, episodeId: String) = runBlocking {
        // A position of 30,000 plus a history row is what puts an episode into continue playing.
        db.podcastEpisodePlayStates().saveState(episodeId, 30_000)
        db.podcastHistory().insert(PodcastHistoryModel(0, origin, episodeId, System.currentTimeMillis()))
    }

    /**
     * !! fails if the podcast is not subscribed.
     */
    private fun newEpisodes(origin: String) = runBlocking { db.podcastSubscriptions().getSync(origin)!!.newEpisodes }

    private fun swipe(text: String, gesture: TouchInjectionScope.() -> Unit) {
        compose.onNodeWithText(text).performTouchInput(gesture)
        // A swipe counts as done once no node shows the row's text.
        await { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    }

    /** Waits, letting the main looper run, as the app's coroutines and effects need it. */
    private fun await(condition: () -> Boolean) = compose.waitUntil(TIMEOUT) {
        // Waiting for idle on each poll lets recomposition and the main looper run before the
        // condition is read.
        compose.waitForIdle()
        condition()
    }

    private fun waitFor(text: String) = await { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeShowsOnlyTheSectionsWithContentAndLeadsFromItsEmptyStateToDiscover() {
        var discover = false
        show {
            HomeRoute(
                onSettings = {}, onClickSubscriptions = {}, onClickContinuePlaying = {}, onClickNewEpisodes = {},
                onClickLocallyAvailable = {}, onClickAddPodcast = {}, onClickDiscover = { discover = true },
                onClickPodcast = { opened += it }, onClickEpisode = {},
            )
        }

        waitFor("Welcome")
        compose.onNodeWithText("Discover").performClick()
        assertTrue(discover)

        // Adding a podcast after the screen is shown checks that its sections appear live and the
        // empty state goes.
        add(0, new = 1)
        waitFor("New episodes")
        compose.onNodeWithText("Subscriptions").assertExists()
        compose.onNodeWithText("Locally available").assertExists()
        compose.onNodeWithText("Loopback Radio #2").assertExists()
        // No history rows exist, so continue playing stays hidden.
        compose.onNodeWithText("Continue playing").assertDoesNotExist()
        compose.onNodeWithText("Welcome").assertDoesNotExist()
    }

    @Test
    fun continuePlayingMarksAnEpisodePlayedOrStartsItAgainByASwipe() {
        val origin = add(0, new = 2)
        // Destructuring gives second the 1001-2 episode and first the 1001-1 episode.
        val (second, first) = listOf("$origin:1001-2", "$origin:1001-1")
        start(origin, first)
        start(origin, second)
        show { ContinuePlayingRoute(onClickEpisode = {}, onBack = {}) }

        waitFor("Loopback Radio #1")
        // A right swipe marks the episode played; a left swipe starts it again at 0.
        swipe("Loopback Radio #2") { swipeRight() }
        swipe("Loopback Radio #1") { swipeLeft() }
        waitFor("Nothing to continue")
        val states = runBlocking { db.podcastEpisodes().allSync(origin) }.associate { it.episode.id to it.playState!! }
        assertTrue(states.getValue(second).played)
        assertEquals(0, states.getValue(first).state)
        assertFalse(states.getValue(first).played)
        // Marking an episode played drops the podcast's new count from the two add set to one.
        assertEquals(1, newEpisodes(origin))
    }

    @Test
    fun newEpisodesDismissesAnEpisodeByASwipeAndLowersTheBadge() {
        val origin = add(0, new = 2)
        show { NewEpisodesRoute(onClickEpisode = {}, onBack = {}) }

        waitFor("Loopback Radio #2")
        swipe("Loopback Radio #2") { swipeRight() }
        compose.onNodeWithText("Loopback Radio #1").assertExists()
        // Dismissing one of the two new episodes lowers the count to one and leaves the other
        // listed.
        assertEquals(1, newEpisodes(origin))
    }

    @Test
    fun locallyAvailableListsEveryStoredPodcast() {
        add(0)
        val unsubscribed = add(1)
        // Unsubscribing keeps the podcast stored, so it still counts as locally available.
        runBlocking { db.podcastSubscriptions().unsubscribe(unsubscribed) }
        show { LocallyAvailableRoute(onClickPodcast = { opened += it }, onBack = {}) }

        waitFor("Tech Talk Weekly")
        compose.onNodeWithText("Loopback Radio").assertExists()
        compose.onNodeWithText("Tech Talk Weekly").performClick()
        assertEquals(listOf(unsubscribed), opened)
    }

    @Test
    fun subscriptionsListTheSubscribedPodcastsWithTheirNewEpisodeBadges() {
        val subscribed = add(0, new = 2)
        val unsubscribed = add(1)
        runBlocking { db.podcastSubscriptions().unsubscribe(unsubscribed) }
        show { SubscriptionsRoute(onClickPodcast = { opened += it }, onBack = {}) }

        waitFor("Loopback Radio")
        // The badge shows the two episodes marked new.
        compose.onNodeWithText("2").assertExists()
        compose.onNodeWithText("Tech Talk Weekly").assertDoesNotExist()
        compose.onNodeWithText("Loopback Radio").performClick()
        assertEquals(listOf(subscribed), opened)
    }

    @Test
    fun addPodcastPreviewsTheFeedAddsItWithTheArtworkColourAndOpensIt() {
        val url = stub.feedUrl(stub.podcasts[2])
        var left = false
        show { AddPodcastRoute(onOpenPodcast = { opened += it }, onBack = { left = true }) }

        compose.onNode(hasSetTextAction()).performTextInput(url)
        compose.onNodeWithText("Continue").performClick()
        waitFor("Garden Notes")
        compose.onNodeWithText("Rosa Field").assertExists()
        // assertIsEnabled throws while Add is disabled, so runCatching turns it into a polled
        // condition.
        await { runCatching { compose.onNodeWithContentDescription("Add").assertIsEnabled() }.isSuccess }
        compose.onNodeWithContentDescription("Add").performClick()

        await { compose.onAllNodesWithContentDescription("Done").fetchSemanticsNodes().isNotEmpty() }
        // The route waits a moment after Done before leaving; advancing 500 ms of clock lets that
        // happen.
        compose.mainClock.advanceTimeBy(500)
        await { left }
        assertEquals(listOf(url), opened)
        val podcast = runBlocking { db.podcasts().get(url).first() }
        // The stored seed colour is the stub's colour made fully opaque: a colour of 0x336699 is
        // stored as 0xFF336699 as a signed Int.
        assertEquals(0xFF000000.toInt() or stub.podcasts[2].color, podcast!!.imageSeedColor)
        assertNotNull(runBlocking { db.podcastSubscriptions().getSync(url) })
    }

    @Test
    fun addPodcastAddsAFeedWhoseArtworkDoesNotLoadWithoutAColour() {
        // A minimal RSS feed whose image URL points at the stub's /art/0.png, which this test
        // expects not to give a colour.
        val feed = "<rss version=\"2.0\"><channel><title>No Art</title><link>${stub.baseUrl}</link>" +
            "<description>d</description><image><url>${stub.baseUrl}/art/0.png</url></image></channel></rss>"
        // A JDK HTTP server on a free port answers every path with 200 and this feed; a length of
        // 0 sends the body chunked.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write(feed.toByteArray()) } }
            start()
        }
        val url = "http://127.0.0.1:${host.address.port}/feed.xml"
        show { AddPodcastRoute(onOpenPodcast = { opened += it }, onBack = {}) }

        compose.onNode(hasSetTextAction()).performTextInput(url)
        compose.onNodeWithText("Continue").performClick()
        waitFor("No Art")
        await { runCatching { compose.onNodeWithContentDescription("Add").assertIsEnabled() }.isSuccess }
        compose.onNodeWithContentDescription("Add").performClick()
        await { runBlocking { db.podcastSubscriptions().getSync(url) } != null }
        // Stopped only after the subscription exists, since the add reads the feed from it.
        host.stop(0)
        assertEquals(0, runBlocking { db.podcasts().get(url).first() }!!.imageSeedColor)
    }

    @Test
    fun addPodcastReportsAUrlWithoutAFeedAsAnError() {
        show { AddPodcastRoute(onOpenPodcast = { opened += it }, onBack = {}) }

        compose.onNode(hasSetTextAction()).performTextInput("${stub.baseUrl}/feed/404.xml")
        compose.onNodeWithText("Continue").performClick()
        // The error names the HTTP status and the URL.
        waitFor("HTTP 404 for ${stub.baseUrl}/feed/404.xml")
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun addPodcastOpensThePodcastStoredAlready() {
        val stored = add(0)
        show { AddPodcastRoute(onOpenPodcast = { opened += it }, onBack = {}) }

        compose.onNode(hasSetTextAction()).performTextInput(stored)
        compose.onNodeWithText("Continue").performClick()
        // A URL already stored opens its podcast without a preview or add.
        await { opened.isNotEmpty() }
        assertEquals(listOf(stored), opened)
    }
}
