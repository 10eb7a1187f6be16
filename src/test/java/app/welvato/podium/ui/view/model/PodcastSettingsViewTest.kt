package app.welvato.podium.ui.view.model

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.PodiumApplication
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.stubs.StubServer
import app.welvato.podium.ui.dialog.bottomsheet.PodcastSettingsBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PodcastSettingsViewTest {
    @get:Rule
    val rule = createComposeRule()
    private val context: PodiumApplication = ApplicationProvider.getApplicationContext()
    private val db = DatabaseManager.build(context)
    private val server = StubServer.start()
    private val origin = runBlocking { PodcastManager(db).addPodcast(server.feedUrl(server.podcasts[0])).origin }

    @After
    fun stop() = server.stop()

    /** Lets the composition and the main looper run until [check] holds. */
    private fun until(check: () -> Boolean) {
        repeat(250) { rule.waitForIdle(); if (check()) return; Thread.sleep(20) }
        throw AssertionError("timed out")
    }

    private fun stored(check: (PodcastModel) -> Boolean) = until { check(runBlocking { db.podcasts().get(origin).first()!! }) }

    @Test
    fun theSheetStoresTheTitleTheSkipsAndTheSubscriptionSwitches() {
        rule.setContent {
            CompositionLocalProvider(LocalDatabase provides db) {
                // the sheet is handed the stored podcast, as the detail pane does
                db.podcasts().get(origin).collectAsState(null).value?.let {
                    PodcastSettingsBottomSheet(onDismiss = {}, model = it)
                }
            }
        }
        until { rule.onAllNodesWithText("Details").fetchSemanticsNodes().isNotEmpty() }
        val list = rule.onNode(hasScrollAction())

        rule.onNode(hasSetTextAction()).performTextReplacement("My title")
        // saved once typing has paused for 1.5 s
        rule.mainClock.advanceTimeBy(1600)
        stored { it.fetchTitle() == "My title" }
        rule.onNodeWithText("My title").assertExists()
        // the reset button, shown while the title differs from the feed's, clears the override at once
        rule.onNode(SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf(""))).performClick()
        stored { it.overrideTitle == "" }
        rule.onNodeWithText("Loopback Radio").assertExists()

        list.performScrollToNode(hasText("Automatic downloads"))
        rule.onNodeWithText("Automatic downloads").performClick()
        list.performScrollToNode(hasText("Notifications"))
        rule.onNodeWithText("Notifications").performClick()
        until { runBlocking { db.podcastSubscriptions().getSync(origin)!! }.let { it.enableAutoDownload && it.enableNotifications } }

        list.performScrollToNode(hasText("Skip ending"))
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0].performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        stored { it.skipBeginning == 90 && it.skipEnding == 45 }
    }
}
