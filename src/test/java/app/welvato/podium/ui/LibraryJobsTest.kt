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
import app.welvato.podium.ui.vm.HistoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
    private val db: AppDatabase = DatabaseManager.build(context)

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    private fun show(content: @Composable () -> Unit) =
        compose.setContent { CompositionLocalProvider(LocalDatabase provides db, content = content) }

    private fun waitFor(text: String, present: Boolean = true) = waitFor(hasText(text), present)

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
        compose.waitForIdle()
        runBlocking { condition() }
    }

    private fun episode(origin: String, guid: String, title: String) =
        PodcastEpisodeModel("$origin:$guid", guid, origin, "", title, "", null, "", 0, 60, "", "Podcast $origin", 0, false)

    /** Stores a podcast and its episodes with their play states, as the update work does. */
    private fun store(origin: String, title: String, vararg episodes: PodcastEpisodeModel) = runBlocking(Dispatchers.IO) {
        db.podcasts().insert(PodcastModel(origin, "", title, "", "", "", 0, "en", 0, "", 0, 0))
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(origin, *episodes)
        episodes.forEach { db.podcastEpisodePlayStates().initState(it.id) }
    }

    private suspend fun itemCount(listId: Int) = db.lists().get(listId).first()?.itemCount

    private suspend fun <T : Any> PagingSource<Int, T>.items(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page).data

    private fun SemanticsNodeInteraction.drag(distance: Float) = performTouchInput {
        down(center)
        advanceEventTime(1_000)
        repeat(10) { moveBy(Offset(0f, distance / 10)) }
        up()
    }

    @Test
    fun favouriteHearLaterAndSaveToListAddAndRemove() {
        store("a", "Alpha Cast", episode("a", "1", "First"))
        show {
            Column {
                ContentFavoriteButton(contentId = "a:1", isPodcast = false)
                ContentSaveToListButton(contentId = "a:1", isPodcast = false)
                SwipeableItem(startAction = SwipeableItemActions.HearLaterAction("a:1")) { Text("First", Modifier.fillMaxWidth()) }
            }
        }
        val favorites = SystemLists.FAVORITES.id
        val hearLater = SystemLists.HEAR_LATER.id

        compose.onNode(hasContentDescription(text(R.string.common_action_add_to_favorites))).performClick()
        waitUntil { itemCount(favorites) == 1 }
        waitFor(hasContentDescription(text(R.string.common_action_remove_from_favorites)))
        compose.onNode(hasContentDescription(text(R.string.common_action_remove_from_favorites))).performClick()
        waitUntil { itemCount(favorites) == 0 }

        compose.onNodeWithText("First").performTouchInput { swipeRight() }
        waitUntil { itemCount(hearLater) == 1 }
        compose.onNodeWithText("First").performTouchInput { swipeRight() }
        waitUntil { itemCount(hearLater) == 0 }

        compose.onNodeWithText(text(R.string.common_action_save)).performClick()
        compose.onNodeWithText(text(R.string.system_lists_favorites_label)).performClick()
        waitFor(text(R.string.template_elements, 1))
        compose.onNodeWithText(text(R.string.common_saved)).assertExists()
        compose.onNodeWithText(text(R.string.system_lists_favorites_label)).performClick()
        waitFor(text(R.string.common_action_save))
        assertEquals(0, runBlocking { itemCount(favorites) })
    }
}
