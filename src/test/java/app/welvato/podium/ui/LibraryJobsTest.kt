/*
 * Composes the Library, Downloads, History and List screens and the favourite, save-to-list and
 * swipe components over one database. Rows are seeded directly through the DAOs, then the UI is
 * driven with taps, text input, swipes and drags. Results are checked on screen by waiting for
 * text or content descriptions, or in the database by polling DAO queries with waitUntil.
 */
package app.welvato.podium.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.paging.PagingSource
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.R
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastHistoryModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.SystemLists
import app.welvato.podium.manager.DatabaseManager
import app.welvato.podium.ui.component.common.swipeable.SwipeableItem
import app.welvato.podium.ui.component.common.swipeable.SwipeableItemActions
import app.welvato.podium.ui.component.model.ContentFavoriteButton
import app.welvato.podium.ui.component.model.ContentSaveToListButton
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.route.downloads.DownloadsRoute
import app.welvato.podium.ui.route.history.HistoryRoute
import app.welvato.podium.ui.route.library.LibraryRoute
import app.welvato.podium.ui.route.list.ListRoute
import app.welvato.podium.ui.vm.HistoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Library jobs, each through its screen with the app's database in LocalDatabase.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest {
    @get:Rule
    val compose = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every screen shown here reads this instance through LocalDatabase, so rows seeded through it
     * are what the screens display.
     */
    private val db: AppDatabase = DatabaseManager.build(context)

    /**
     * Resolves a string resource and fills in its format arguments, so the tests match the same
     * text the screens show.
     */
    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * Sets the test content with LocalDatabase bound to db, so composables that read the local use
     * this test's database.
     */
    private fun show(content: @Composable () -> Unit) =
        compose.setContent { CompositionLocalProvider(LocalDatabase provides db, content = content) }

    private fun waitFor(text: String, present: Boolean = true) = waitFor(hasText(text), present)

    /**
     * Polls for up to 5 s until at least one node matches, or, with present false, until none
     * does. compose.waitUntil throws on timeout.
     */
    private fun waitFor(matcher: SemanticsMatcher, present: Boolean = true) = compose.waitUntil(5_000) {
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Scrolls Library's grid to the tile and taps it. */
    private fun clickTile(title: String) {
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
    }

    /** Lets the main looper run (view models write from it) until the database meets [condition]. */
    private fun waitUntil(condition: suspend () -> Boolean) = compose.waitUntil(5_000) {
        // waitForIdle runs inside every poll, so pending main-thread work and recompositions
        // settle before each database check.
        compose.waitForIdle()
        runBlocking { condition() }
    }

    /**
     * The id is the origin and the guid joined by a colon, the form the tests use, as in a:1.
     */
    private fun episode(origin: String, guid: String, title: String) =
        PodcastEpisodeModel("$origin:$guid", guid, origin, "", title, "", null, "", 0, 60, "", "Podcast $origin", 0, false)

    /** Stores a podcast and its episodes with their play states, as the update work does. */
    private fun store(origin: String, title: String, vararg episodes: PodcastEpisodeModel) = runBlocking(Dispatchers.IO) {
        db.podcasts().insert(PodcastModel(origin, "", title, "", "", "", 0, "en", 0, "", 0, 0))
        // Episodes go in through the same DAO call that updates the podcast's new-episode count,
        // and each one gets an initial play state.
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(origin, *episodes)
        episodes.forEach { db.podcastEpisodePlayStates().initState(it.id) }
    }

    private suspend fun itemCount(listId: Int) = db.lists().get(listId).first()?.itemCount

    /**
     * Loads one refresh page of up to 50 rows from the start. The tests keep every table below
     * that, so the page holds all rows, and any result other than a Page fails the cast.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.items(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page).data

    /**
     * Presses at the node's centre, holds still for one second of event time, then moves by
     * distance in ten equal vertical steps before lifting.
     */
    private fun SemanticsNodeInteraction.drag(distance: Float) = performTouchInput {
        down(center)
        advanceEventTime(1_000)
        repeat(10) { moveBy(Offset(0f, distance / 10)) }
        up()
    }

    @Test
    fun searchFindsStoredPodcastsAndEpisodes() {
        store("a", "Alpha Cast", episode("a", "1", "Alpha beginnings"), episode("a", "2", "Second"))
        store("z", "Zeta Cast", episode("z", "1", "Zeta one"))
        show { LibraryRoute({}, {}, {}, {}, {}, {}, {}) }

        compose.onNodeWithText(text(R.string.common_search)).performClick()
        // After the search click, the text goes into the last editable node and is submitted with
        // the IME action.
        compose.onAllNodes(hasSetTextAction()).onLast().run {
            performTextInput("Alpha")
            performImeAction()
        }
        // Both the episode title and the podcast title must match, while Zeta's episode stays
        // hidden.
        waitFor("Alpha beginnings")
        compose.onNodeWithText("Alpha Cast").assertExists()
        compose.onNodeWithText("Zeta one").assertDoesNotExist()
    }

    @Test
    fun tilesOpenTheCollections() {
        val opened = mutableListOf<String>()
        show {
            LibraryRoute(
                onClickDownloads = { opened += "downloads" },
                onClickHistory = { opened += "history" },
                onClickContinuePlaying = { opened += "continue" },
                onClickNewEpisodes = { opened += "new" },
                onClickPodcast = {},
                onClickEpisode = {},
                onClickList = {},
            )
        }
        // Tiles are tapped in the order of the expected list, so each callback must fire once and
        // in that order.
        listOf(R.string.route_downloads, R.string.route_history, R.string.route_continue_playing, R.string.route_new_episodes)
            .forEach { clickTile(text(it)) }
        assertEquals(listOf("downloads", "history", "continue", "new"), opened)
    }

    @Test
    fun downloadsShowSizesAndTotal() {
        store("a", "Alpha Cast", episode("a", "1", "Done"), episode("a", "2", "Running"))
        // a:1 is registered complete at 2,000,000 bytes, and a:2 is given state 1 with 300,000 of
        // 1,000,000 bytes received.
        runBlocking(Dispatchers.IO) {
            val downloads = db.podcastEpisodeDownloads()
            downloads.add("a:1")
            downloads.setProgress("a:1", 2_000_000, 2_000_000)
            downloads.registerDownload("a:1", "a1.mp3", 1)
            downloads.add("a:2")
            downloads.setState("a:2", 1)
            downloads.setProgress("a:2", 300_000, 1_000_000)
        }
        show { DownloadsRoute(onClickEpisode = {}, onBack = {}) }

        waitFor("Running")
        // Each row shows its received size. The total must read 3,000,000: the finished 2,000,000
        // plus the running download's full 1,000,000, not its 300,000 received.
        compose.onNodeWithText(formatFileSize(2_000_000)).assertExists()
        compose.onNodeWithText(formatFileSize(300_000)).assertExists()
        compose.onNodeWithText(formatFileSize(3_000_000)).assertExists()
    }

    @Test
    fun historyIsSectionedAndASwipeDeletesAnEntry() {
        store("a", "Alpha Cast", episode("a", "1", "Just now"), episode("a", "2", "Long ago"))
        val now = System.currentTimeMillis()
        runBlocking {
            db.podcastHistory().insert(PodcastHistoryModel(0, "a", "a:1", now))
            // 3 × 366 days back is more than three years, so the two entries fall into the today
            // and older sections and none into this week.
            db.podcastHistory().insert(PodcastHistoryModel(0, "a", "a:2", now - 3 * 366 * 24 * 3_600_000L))
        }
        show { HistoryRoute(onClickEpisode = {}, onBack = {}) }

        waitFor("Long ago")
        compose.onNodeWithText(text(R.string.route_history_today)).assertExists()
        compose.onNodeWithText(text(R.string.route_history_older)).assertExists()
        compose.onNodeWithText(text(R.string.route_history_this_week)).assertDoesNotExist()
        // A left swipe on the entry removes it from the screen and from the table, leaving one
        // row.
        compose.onNodeWithText("Just now").performTouchInput { swipeLeft() }
        waitFor("Just now", present = false)
        assertEquals(1, runBlocking { db.podcastHistory().all().items().size })
    }

    @Test
    fun historySectionsHoldEveryEntryOnce() {
        store("a", "Alpha Cast", episode("a", "1", "Daily"))
        // Starts at today's local midnight and steps back one calendar day at a time, so the
        // entries cover 400 consecutive midnights.
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }
        // Every midnight of the last 400 days lies on or between the sections' boundaries.
        runBlocking(Dispatchers.IO) {
            repeat(400) {
                db.podcastHistory().insert(PodcastHistoryModel(0, "a", "a:1", midnight.timeInMillis))
                midnight.add(java.util.Calendar.DAY_OF_MONTH, -1)
            }
        }
        val vm = HistoryViewModel(db)
        var sections = emptyList<LazyPagingItems<*>>()
        compose.setContent {
            // The five pagers are collected in one composition. Their total reaches exactly 400
            // only if the sections neither drop nor repeat an entry at a boundary.
            sections = listOf(vm.todayPager, vm.weekPager, vm.monthPager, vm.yearPager, vm.olderPager)
                .map { it.collectAsLazyPagingItems() }
        }
        waitUntil { sections.all { it.loadState.isIdle } && sections.sumOf { it.itemCount } == 400 }
        // Only today's midnight belongs to the today section.
        assertEquals(1, sections[0].itemCount)
    }

    @Test
    fun aListIsCreatedWithANameOnly() {
        var openedList: Int? = null
        show { LibraryRoute({}, {}, {}, {}, {}, {}, onClickList = { openedList = it }) }

        clickTile(text(R.string.dialog_create_new_list_title))
        // Only the name field is filled before Create.
        compose.onNode(hasSetTextAction() and hasText(text(R.string.form_name))).performTextInput("Road trip")
        compose.onNodeWithText(text(R.string.common_action_create)).performClick()
        waitFor("Road trip")
        clickTile("Road trip")
        // The test expects the new list to be opened with id 3.
        assertEquals(3, openedList)

        clickTile(text(R.string.dialog_create_new_list_title))
        // A second create with an empty name must show the error text and leave the table at three
        // lists.
        compose.onNodeWithText(text(R.string.common_action_create)).performClick()
        waitFor("A list needs a name.")
        assertEquals(3, runBlocking { db.lists().all().items().size })
    }

    @Test
    fun aListIsEditedReorderedTrimmedAndDeleted() {
        store("a", "Alpha Cast", episode("a", "1", "First"), episode("a", "2", "Second"), episode("a", "3", "Third"))
        runBlocking {
            // The test relies on create giving this list id 3, which the items and the screen
            // below use. Items take positions 0, 1 and 2.
            db.lists().create("Road trip", "For the car")
            listOf("a:1", "a:2", "a:3").forEachIndexed { position, id ->
                db.listItems().addListItemAndRefreshItemCount(3, id, false, position)
            }
        }
        var back = false
        show { ListRoute(listId = 3, onClickPodcast = {}, onClickEpisode = {}, onBack = { back = true }) }

        waitFor("Third")
        // The edit icon opens a form whose name field holds Road trip. The button labelled with
        // the same edit text confirms the change.
        compose.onNode(hasContentDescription(text(R.string.common_action_edit))).performClick()
        compose.onNode(hasSetTextAction() and hasText("Road trip")).performTextReplacement("Holiday")
        compose.onNodeWithText(text(R.string.common_action_edit)).performClick()
        waitFor("Holiday")

        // Dragging First down 400 px must move it below Second. waitUntil waits for any change of
        // order before the exact order is checked.
        compose.onNodeWithText("First").drag(400f)
        waitUntil { db.listItems().all(3).items().map { it.episode?.title } != listOf("First", "Second", "Third") }
        assertEquals(listOf("Second", "First", "Third"), runBlocking { db.listItems().all(3).items().map { it.episode?.title } })

        // A left swipe removes Third from the list, and the list's item count drops to 2.
        compose.onNodeWithText("Third").performTouchInput { swipeLeft() }
        waitFor("Third", present = false)
        assertEquals(2, runBlocking { itemCount(3) })

        // The delete icon, then the confirming delete button, call onBack at once, and the list's
        // row is gone afterwards.
        compose.onNode(hasContentDescription(text(R.string.common_action_delete))).performClick()
        compose.onNodeWithText(text(R.string.common_action_delete)).performClick()
        assertEquals(true, back)
        waitUntil { db.lists().get(3).first() == null }
    }

    @Test
    fun favouriteHearLaterAndSaveToListAddAndRemove() {
        store("a", "Alpha Cast", episode("a", "1", "First"))
        show {
            Column {
                // Both buttons and the swipeable item act on the same episode id, so each action
                // can be checked through the system lists' item counts.
                ContentFavoriteButton(contentId = "a:1", isPodcast = false)
                ContentSaveToListButton(contentId = "a:1", isPodcast = false)
                SwipeableItem(startAction = SwipeableItemActions.HearLaterAction("a:1")) { Text("First", Modifier.fillMaxWidth()) }
            }
        }
        val favorites = SystemLists.FAVORITES.id
        val hearLater = SystemLists.HEAR_LATER.id

        compose.onNode(hasContentDescription(text(R.string.common_action_add_to_favorites))).performClick()
        // After the add, the button's description switches to remove, which the next click uses to
        // undo it.
        waitUntil { itemCount(favorites) == 1 }
        waitFor(hasContentDescription(text(R.string.common_action_remove_from_favorites)))
        compose.onNode(hasContentDescription(text(R.string.common_action_remove_from_favorites))).performClick()
        waitUntil { itemCount(favorites) == 0 }

        // Right swipes toggle hear-later: the first adds the episode, the second removes it.
        compose.onNodeWithText("First").performTouchInput { swipeRight() }
        waitUntil { itemCount(hearLater) == 1 }
        compose.onNodeWithText("First").performTouchInput { swipeRight() }
        waitUntil { itemCount(hearLater) == 0 }

        // The save button opens a picker. Choosing Favorites shows a count of one element and the
        // saved label, and choosing it again removes the item and brings back the save label.
        compose.onNodeWithText(text(R.string.common_action_save)).performClick()
        compose.onNodeWithText(text(R.string.system_lists_favorites_label)).performClick()
        waitFor(text(R.string.template_elements, 1))
        compose.onNodeWithText(text(R.string.common_saved)).assertExists()
        compose.onNodeWithText(text(R.string.system_lists_favorites_label)).performClick()
        waitFor(text(R.string.common_action_save))
        assertEquals(0, runBlocking { itemCount(favorites) })
    }
}
