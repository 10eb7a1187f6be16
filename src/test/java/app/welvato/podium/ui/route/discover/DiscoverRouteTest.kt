/*
 * Drives the discover screen against a stub server that the test uses in place of the Apple
 * Podcasts API, covering topic pages, the country choice, search, the podcast preview and the
 * disabled API. Each test first calls discover, which stores a country in the settings and then
 * composes DiscoverRoute with this test's database and settings as composition locals. Taps and
 * text input then drive the screen, and waitFor polls the semantics tree until the expected titles
 * appear. Results are then checked in the settings, the database or the origin recorded through
 * onClickPodcast.
 */
package app.welvato.podium.ui.route.discover

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.input.ImeAction
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.SettingsRepository
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscoverRouteTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit makes a new instance for each test, so each test starts its own stub server and builds
     * its own database; stop shuts the server down afterwards.
     */
    private val stub = StubServer.start().apply { useAsAppleApi() }
    private val db = DatabaseManager.build(context)
    private val settings = SettingsRepository(context)
    /**
     * Set to the value DiscoverRoute passes to onClickPodcast; it stays null until the screen
     * opens a podcast.
     */
    private var opened: String? = null

    /** The settings store outlives a test, so the ones changed here end at their defaults. */
    @After
    fun stop() = runBlocking {
        stub.stop()
        settings.behavior.setDiscoverCountryCode("us")
        settings.privacy.setDisableApplePodcastsApi(false)
    }

    /**
     * The country is written before setContent, so the first load already uses it. The rule allows
     * only one setContent, so each test calls this once.
     */
    private fun discover(countryCode: String) {
        runBlocking { settings.behavior.setDiscoverCountryCode(countryCode) }
        compose.setContent {
            CompositionLocalProvider(LocalDatabase provides db, LocalSettingsRepository provides settings) {
                DiscoverRoute(onClickPodcast = { opened = it })
            }
        }
    }

    /**
     * Reads every matching node instead of using onNodeWithText, so that no match and several
     * matches both give a Boolean rather than an exception.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Lets the screen settle before each look, so that taps and loads take effect. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5000) { compose.waitForIdle(); condition() }

    @Test
    fun eachTopicPageListsTheTopPodcastsOfTheCountry() {
        // With "de", the all-topics page lists both titles; picking Technology must leave only
        // Loopback Radio.
        discover("de")
        waitFor { shows("Küchengeflüster") && shows("Loopback Radio") }

        // The topic chip may lie off screen, so it is scrolled into view before the tap.
        compose.onNodeWithText("Technology").performScrollTo().performClick()
        waitFor { shows("Loopback Radio") && !shows("Küchengeflüster") }
    }

    @Test
    fun choosingACountryStoresItAndReloads() {
        discover("us")
        waitFor { shows("Tech Talk Weekly") }

        compose.onNodeWithContentDescription("Select country").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Germany")
        // After typing, the search field itself also holds "Germany", so the field is excluded to
        // hit only the list entry.
        compose.onNode(hasText("Germany") and !hasSetTextAction()).performClick()

        waitFor { shows("Küchengeflüster") && !shows("Tech Talk Weekly") }
        // The default passed is "us", so reading "de" proves the choice was stored and did not
        // just fall back.
        assertEquals("de", runBlocking { settings.behavior.getDiscoverCountryCode("us").first() })
    }

    @Test
    fun searchListsResultsAndAnEmptyResultShowsItsEmptyState() {
        discover("us")
        compose.onNode(hasImeAction(ImeAction.Search)).performClick()
        // After the tap, the last editable node is the field that search results follow.
        val field = compose.onAllNodes(hasSetTextAction()).onLast()

        field.performTextInput("garden")
        field.performImeAction()
        // "Garden Notes" also appears on the discover page behind, so only a match inside the
        // dialog shows that the search answered.
        waitFor { compose.onAllNodes(hasText("Garden Notes") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        // the badge ends the results once, and lies over none of them
        assertEquals(1, compose.onAllNodes(hasText("Powered by Apple Podcasts") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().size)

        // The field is cleared first, so the second query holds only the new text.
        field.performTextClearance()
        field.performTextInput("no such podcast")
        field.performImeAction()
        waitFor { shows("No results") }
    }

    @Test
    fun aPreviewAddsThePodcastAndOpensIt() {
        discover("us")
        waitFor { shows("Garden Notes") }
        compose.onNodeWithText("Garden Notes").performClick()
        waitFor { shows("Rosa Field") }

        // the artwork is not analysed yet: the dialog lets the podcast be added without its colour
        compose.onNode(hasContentDescription("Add")).performClick()
        // Checked straight after the tap, since the artwork has had no chance to be analysed.
        compose.onNodeWithText("Artwork not analyzed yet").assertExists()
        compose.onNodeWithText("Continue").performClick()
        waitFor { shows("Done") }
        // The first Continue accepts adding without a colour; this second one follows the "Done"
        // state and leads on to opening the podcast.
        compose.onNodeWithText("Continue").performClick()

        // The test expects the preview's podcast to be the third stub podcast, keyed by its feed
        // URL, and the same string to reach onClickPodcast and the subscription store.
        val origin = stub.feedUrl(stub.podcasts[2])
        waitFor { opened != null }
        assertEquals(origin, opened)
        assertNotNull(runBlocking { db.podcastSubscriptions().get(origin).first() })
    }

    @Test
    fun aPodcastAlreadyAddedOpensInstead() {
        // Adding the podcast before the screen is composed makes the tap on it open the podcast
        // directly, with no Add button.
        val origin = runBlocking { PodcastManager(db).addPodcast(stub.feedUrl(stub.podcasts[2])).origin }
        discover("us")
        waitFor { shows("Garden Notes") }
        compose.onNodeWithText("Garden Notes").performClick()
        waitFor { opened != null }
        assertEquals(origin, opened)
        compose.onNode(hasContentDescription("Add")).assertDoesNotExist()
    }

    @Test
    fun withTheAppleApiDisabledDiscoverIsUnavailableAndAsksNothing() {
        val requests = AtomicInteger()
        // A second local server on a free port that counts every request and answers each with
        // 500, so any call the screen makes shows up in the count.
        val apple = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { requests.incrementAndGet(); it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        System.setProperty(StubServer.APPLE_BASE_URL, "http://127.0.0.1:${apple.address.port}")
        runBlocking { settings.privacy.setDisableApplePodcastsApi(true) }

        discover("us")
        waitFor { shows("Discover isn't available") }
        // Gives any late request time to arrive before the server is stopped and the count read.
        Thread.sleep(500)
        compose.waitForIdle()
        apple.stop(0)
        assertEquals(0, requests.get())
    }
}
