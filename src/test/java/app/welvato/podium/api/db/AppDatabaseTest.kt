/*
 * Robolectric tests of AppDatabase as DatabaseManager builds it. They cover system lists,
 * new-episode counts, list item positions, cascades on deleting a podcast, and the download,
 * history and search queries. store follows the update work's order of writes. items loads one
 * 50-row refresh page straight from a PagingSource, so paged DAO queries can be checked as plain
 * lists. Each test writes through the DAOs and reads back through other queries, checking the
 * counts and orders they keep.
 */
package app.welvato.podium.api.db

import android.content.Context
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastHistoryModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.SystemLists
import app.welvato.podium.manager.DatabaseManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the file-backed database the app opens, and the first test reopens it by its file
     * name.
     */
    private val db: AppDatabase = DatabaseManager.build(context)

    /**
     * The arguments are positional in PodcastModel's order, and the image URL is origin.png, which
     * the list test reads back as list images.
     */
    private fun podcast(origin: String, title: String = "Podcast $origin") =
        PodcastModel(origin, "link", title, "", "author", "$origin.png", 0, "en", 0, "", 0, 0)

    /**
     * The id is origin:guid, as toPodcastEpisode builds it. new defaults to true, and pubDate sets
     * the order of new episodes.
     */
    private fun episode(origin: String, guid: String, new: Boolean = true, pubDate: Long = 0) =
        PodcastEpisodeModel("$origin:$guid", guid, origin, "link", "Episode $guid", "", null, "author",
            pubDate, 60, "$origin/$guid.mp3", "Podcast $origin", 0, new)

    /** Stores a podcast and its episodes as the update work does: episodes, then their play states. */
    private suspend fun store(origin: String, vararg episodes: PodcastEpisodeModel) {
        db.podcasts().insert(podcast(origin))
        // The same call that inserts the episodes updates the podcast's new-episode count.
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount(origin, *episodes)
        // Each episode then gets its play state row.
        episodes.forEach { db.podcastEpisodePlayStates().initState(it.id) }
    }

    /**
     * A refresh with key null and load size 50 reads the first page. Casting to Page fails the
     * test if the load returns an error.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.items(): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page).data

    @Test
    fun opensValidatesAndHoldsTheSystemLists() = runBlocking {
        // A second build returns the instance already made.
        assertSame(db, DatabaseManager.build(context))
        // Both system lists exist as soon as the database is open.
        assertEquals(SystemLists.FAVORITES, db.lists().get(SystemLists.FAVORITES.id).first()?.systemList())
        assertEquals(SystemLists.HEAR_LATER, db.lists().get(SystemLists.HEAR_LATER.id).first()?.systemList())
        // Without its identity row, Room checks every table against the schema when it opens the file.
        db.openHelper.writableDatabase.execSQL("DROP TABLE room_master_table")
        db.close()
        // Reopened straight through Room by file name, it must still hold exactly the 2 system
        // lists.
        val reopened = Room.databaseBuilder(context, AppDatabase::class.java, "podium.db").build()
        assertEquals(2, reopened.lists().all().items().size)
        reopened.close()
    }

    @Test
    fun newEpisodeCountFollowsInsertAndUnnew() = runBlocking {
        db.podcasts().insert(podcast("o"))
        db.podcastSubscriptions().subscribe("o", enableNotifications = true, enableAutoDownload = false)
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount("o",
            episode("o", "a", pubDate = 1), episode("o", "b", pubDate = 2), episode("o", "c", new = false))
        // Two of the three episodes are new, so the count is 2.
        assertEquals(2, db.podcastSubscriptions().getSync("o")!!.newEpisodes)
        // allNew lists the newest pubDate first: b (2) before a (1).
        assertEquals(listOf("o:b", "o:a"), db.podcastEpisodes().allNew().items().map { it.episode.id })

        // Un-newing o:b drops the count to 1 and removes o:b from allNew.
        db.podcastEpisodes().unnewAndUpdateNewEpisodesCount("o", "o:b")
        assertEquals(1, db.podcastSubscriptions().getSync("o")!!.newEpisodes)
        assertEquals(listOf("o:a"), db.podcastEpisodes().allNew().items().map { it.episode.id })
        // The subscriptions page reads the same stored count.
        assertEquals(1, db.podcastSubscriptions().all().items().single().subscription.newEpisodes)
    }

    @Test
    fun listItemsKeepCountImagesAndPositionsInStep() = runBlocking {
        listOf("x", "y", "z").forEach { db.podcasts().insert(podcast(it)) }
        val dao = db.listItems()
        val favorites = SystemLists.FAVORITES.id
        listOf("x", "y", "z").forEach {
            // Each add takes the next free position, or 0 for an empty list: x gets 0, y gets 1, z
            // gets 2.
            dao.addListItemAndRefreshItemCount(favorites, it, true, dao.getNextPosition(favorites) ?: 0)
        }
        var list = db.lists().get(favorites).first()!!
        // itemCount and imageUrlList are refreshed with each add, and the images follow position
        // order.
        assertEquals(3, list.itemCount)
        assertEquals(listOf("x.png", "y.png", "z.png"), list.imageUrlList)
        assertTrue(dao.isFavorite("y").first())

        val y = dao.get(favorites, "y")
        // Deleting y at position 1 reindexes the list: z moves to 1, so the next position is 2
        // rather than 3.
        dao.deleteAndReindex(y.listId, y.id, y.position)
        list = db.lists().get(favorites).first()!!
        assertEquals(2, list.itemCount)
        assertEquals(listOf("x.png", "z.png"), list.imageUrlList)
        assertFalse(dao.isFavorite("y").first())
        assertEquals(2, dao.getNextPosition(favorites))

        // Moving position 1 to 0 puts z first and shifts x to 1.
        dao.move(favorites, 1, 0)
        assertEquals(listOf("z" to 0, "x" to 1),
            dao.all(favorites).items().map { it.podcast!!.origin to it.listItem.position })
        // Only the first list, favorites, holds x; the other system list does not.
        assertEquals(listOf(true, false),
            db.lists().allContaining("x").items().map { it.contains })
    }

    @Test
    fun deletingAPodcastCascades() = runBlocking {
        store("d", episode("d", "1"))
        db.podcastSubscriptions().subscribe("d", enableNotifications = false, enableAutoDownload = false)
        db.podcastEpisodePlayStates().saveState("d:1", 30)
        db.podcastHistory().insert(PodcastHistoryModel(0, "d", "d:1", 1000))

        // One delete of the podcast also removes its subscription and history rows.
        db.podcasts().delete("d")
        assertNull(db.podcasts().get("d").first())
        assertNull(db.podcastSubscriptions().getSync("d"))
        assertTrue(db.podcastHistory().all().items().isEmpty())
        // stored again, the episode comes back without its old play state
        db.podcasts().insert(podcast("d"))
        db.podcastEpisodes().insertAllAndUpdateNewEpisodesCount("d", episode("d", "1"))
        // playState is null because the old row went with the podcast, and inserting episodes
        // alone creates none.
        assertNull(db.podcastEpisodes().get("d:1").first()!!.playState)
    }

    @Test
    fun downloadQueriesBundleEpisodeAndPlayState() = runBlocking {
        store("w", episode("w", "1"), episode("w", "2"))
        val downloads = db.podcastEpisodeDownloads()
        downloads.add("w:1")
        downloads.add("w:2")
        // Only w:1 is registered with a file, and w:2 stays queued.
        downloads.registerDownload("w:1", "w1.mp3", 1000)
        db.podcastEpisodePlayStates().savePlayed("w:1", true)

        // allPlayedByTimestamp bundles episode, play state and download, and only w:1 is played.
        val played = downloads.allPlayedByTimestamp().single()
        assertEquals("w:1", played.episode.id)
        assertTrue(played.playState.played)
        assertEquals("w1.mp3", played.download.filename)
        // a queued download has no timestamp yet, so it counts as older than any cut-off
        assertEquals(listOf("w:2"), downloads.getOlderThanSync(500).map { it.episode.id })
        assertEquals(listOf(0, 2), downloads.all().items().map { it.download.state })
    }

    @Test
    fun continuePlayingHoldsStartedUnplayedEpisodesOnce() = runBlocking {
        store("c", episode("c", "1"), episode("c", "2"))
        val history = db.podcastHistory()
        // c:1 is played twice, at 1000 and at 3000.
        history.insert(PodcastHistoryModel(0, "c", "c:1", 1000))
        history.insert(PodcastHistoryModel(0, "c", "c:1", 3000))
        // c:2 has one row at 2000 but is marked played below.
        history.insert(PodcastHistoryModel(0, "c", "c:2", 2000))
        db.podcastEpisodePlayStates().saveState("c:1", 30)
        db.podcastEpisodePlayStates().saveState("c:2", 30)
        db.podcastEpisodePlayStates().savePlayed("c:2", true)

        // continuePlaying keeps one row per started, unplayed episode. That is c:1's latest row,
        // at 3000; c:2 drops out because it is played.
        val item = history.continuePlaying().items().single()
        assertEquals(3000, item.history.timestamp)
        // toPodcastEpisodeBundle carries over the saved state of 30.
        assertEquals(30, item.toPodcastEpisodeBundle().playState!!.state)
        // the history sections split by time: [1000, 3000) and before 2000
        assertEquals(listOf(2000L, 1000L), history.allIn(1000, 3000).items().map { it.history.timestamp })
        // Both bounds are exclusive at the top: allBefore(2000) leaves out the 2000 row, and
        // allIn(1000, 3000) leaves out 3000.
        assertEquals(listOf(1000L), history.allBefore(2000).items().map { it.history.timestamp })
    }

    @Test
    fun searchFindsPodcastsAndEpisodesByTitle() = runBlocking {
        store("s", episode("s", "needle"))
        db.podcasts().insert(podcast("t", title = "Haystack"))
        // Matching ignores case, so hay finds Haystack, while s, titled Podcast s, does not match.
        assertEquals(listOf("t"), db.podcasts().search("hay").items().map { it.origin })
        // Episode search goes by episode title, here Episode needle.
        assertEquals(listOf("s:needle"), db.podcastEpisodes().search("needle").items().map { it.episode.id })
    }
}
