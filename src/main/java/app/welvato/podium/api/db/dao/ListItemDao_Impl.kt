/*
 * Implements ListItemDao with raw SQL over listItem. Each write runs in one transaction together
 * with __refreshList, which recomputes the owning list's itemCount and imageUrls. Reads come as a
 * paging source that joins each item to its podcast or episode data, as Flows that re-query when
 * listItem changes, and as one-shot suspend queries. deleteAndReindex and move shift neighbours by
 * one and assume gapless positions, while the caller chooses the position for an insert.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

import app.welvato.podium.api.db.model.ListItemModel
import app.welvato.podium.api.db.model.ListItemModelBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.SystemLists

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class ListItemDao_Impl(
  __db: RoomDatabase,
) : ListItemDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override fun all(listId: Int): PagingSource<Int, ListItemModelBundle> {
    val _rawQuery: RoomRawQuery =
        RoomRawQuery("SELECT * FROM listItem WHERE listId=? ORDER BY position ASC",
        { _stmt -> _stmt.bindLong(1, listId.toLong()) })
    // The source is invalidated by changes to any of these tables, so a download or play-state
    // change also reloads the page.
    return object : LimitOffsetPagingSource<ListItemModelBundle>(_rawQuery, __db, "listItem",
        "podcast", "podcastEpisode", "podcastEpisodePlayState", "podcastEpisodeDownload") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          MutableList<ListItemModelBundle> = performSuspending(__db, true, false, { _connection ->
        val _items: List<ListItemModel> = _connection.queryAll(limitOffsetQuery.sql,
            limitOffsetQuery.getBindingFunction(), ::readListItem)
        // contentId is a podcast origin or an episode id, so each item looks in one table only.
        val _collectionPodcast: ArrayMap<String, PodcastModel?> = ArrayMap()
        val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
        val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
        val _collectionDownload: ArrayMap<String, PodcastEpisodeDownloadModel?> = ArrayMap()
        for (_item: ListItemModel in _items) {
          if (_item.isPodcast) {
            _collectionPodcast.put(_item.contentId, null)
          } else {
            _collectionEpisode.put(_item.contentId, null)
            _collectionPlayState.put(_item.contentId, null)
            _collectionDownload.put(_item.contentId, null)
          }
        }
        // After these run on the same connection, each map holds what was found for its keys. A
        // key that was never put, such as an episode id in the podcast map, reads back as null
        // below.
        fetchPodcastRelationship(_connection, _collectionPodcast)
        fetchPodcastEpisodeRelationship(_connection, _collectionEpisode)
        fetchPlayStateRelationship(_connection, _collectionPlayState)
        fetchDownloadRelationship(_connection, _collectionDownload)
        // mapTo keeps the order by position. A podcast item fills at most the first relation, and
        // an episode item at most the other three.
        _items.mapTo(mutableListOf()) {
          ListItemModelBundle(it, _collectionPodcast.get(it.contentId),
              _collectionEpisode.get(it.contentId), _collectionPlayState.get(it.contentId),
              _collectionDownload.get(it.contentId))
        }
      })
    }
  }

  /**
   * Favourites and hear-later are system lists with fixed ids from SystemLists, and both flows
   * watch only listItem.
   */
  public override fun isFavorite(contentId: String): Flow<Boolean> =
      __isOnListFlow(SystemLists.FAVORITES.id, contentId)

  public override fun isOnHearLaterFlow(episodeId: String): Flow<Boolean> =
      __isOnListFlow(SystemLists.HEAR_LATER.id, episodeId)

  public override suspend fun isOnHearLater(episodeId: String): Boolean =
      performSuspending(__db, true, false, { _connection ->
    __isOnList(_connection, SystemLists.HEAR_LATER.id, episodeId)
  })

  /**
   * Unlike isFavorite, this ignores listId and is true as soon as any list holds the content.
   */
  public override fun exists(contentId: String): Flow<Boolean> =
      createFlow(__db, false, arrayOf("listItem"), { _connection ->
    _connection.queryAll("SELECT EXISTS(SELECT 1 FROM listItem WHERE contentId=?)",
        { bindText(1, contentId) }, { _stmt -> _stmt.getLong(0) != 0L }).first()
  })

  /**
   * Throws when the list does not hold itemId, instead of returning null.
   */
  public override suspend fun get(listId: Int, itemId: String): ListItemModel =
      performSuspending(__db, true, false, { _connection ->
    _connection.queryAll("SELECT * FROM listItem WHERE listId=? AND contentId=? LIMIT 1", {
      bindLong(1, listId.toLong())
      bindText(2, itemId)
    }, ::readListItem).firstOrNull()
        ?: error("The query result was empty, but expected a single row to return a NON-NULL object of type <app.welvato.podium.api.db.model.ListItemModel>.")
  })

  /**
   * MAX over no rows is NULL, and NULL + 1 stays NULL, so an empty list yields null; items at 0,
   * 1, 2 give 3.
   */
  public override suspend fun getNextPosition(listId: Int): Int? = performSuspending(__db, true,
      false, { _connection ->
    _connection.queryAll("SELECT MAX(position) + 1 FROM listItem WHERE listId=?",
        { bindLong(1, listId.toLong()) },
        { _stmt -> if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt() }).first()
  })

  /**
   * The position is taken as given: passing the result of getNextPosition, or 0 when that is null,
   * keeps the positions gapless. The insert and the refresh share one transaction.
   */
  public override suspend fun addListItemAndRefreshItemCount(
    listId: Int,
    itemId: String,
    isPodcast: Boolean,
    position: Int,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    _connection.execute("INSERT INTO listItem (listId,contentId,isPodcast,position) VALUES (?,?,?,?)") {
      bindLong(1, listId.toLong())
      bindText(2, itemId)
      bindLong(3, if (isPodcast) 1L else 0L)
      bindLong(4, position.toLong())
    }
    __refreshList(_connection, listId)
  })

  /**
   * position must be the deleted item's own position. For items at 0, 1, 2, 3 and position 1, the
   * item is removed and 2, 3 become 1, 2.
   */
  public override suspend fun deleteAndReindex(listId: Int, id: Int, position: Int): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("DELETE FROM listItem WHERE id=?") { bindLong(1, id.toLong()) }
    _connection.execute("UPDATE listItem SET position=position-1 WHERE listId=? AND position>?") {
      bindLong(1, listId.toLong())
      bindLong(2, position.toLong())
    }
    __refreshList(_connection, listId)
  })

  /**
   * Only rows between the two positions change. For from = 1, to = 3, the item at 1 goes to 3 and
   * those at 2, 3 move to 1, 2. For from = 3, to = 1, the item at 3 goes to 1 and those at 1, 2
   * move to 2, 3. When from = to, the row keeps its position.
   */
  public override suspend fun move(listId: Int, from: Int, to: Int): Unit = performSuspending(__db,
      false, true, { _connection ->
    _connection.execute("UPDATE listItem SET position=CASE WHEN position=?2 THEN ?3 WHEN ?2<?3 THEN position-1 ELSE position+1 END WHERE listId=?1 AND position BETWEEN min(?2,?3) AND max(?2,?3)") {
      bindLong(1, listId.toLong())
      bindLong(2, from.toLong())
      bindLong(3, to.toLong())
    }
    // A move leaves the count unchanged, but it can change which four images come first.
    __refreshList(_connection, listId)
  })

  private fun __isOnListFlow(listId: Int, contentId: String): Flow<Boolean> =
      createFlow(__db, false, arrayOf("listItem"), { _connection ->
    __isOnList(_connection, listId, contentId)
  })

  private fun __isOnList(_connection: SQLiteConnection, listId: Int, contentId: String): Boolean =
      _connection.queryAll("SELECT EXISTS(SELECT 1 FROM listItem WHERE listId=? AND contentId=?)", {
    bindLong(1, listId.toLong())
    bindText(2, contentId)
  }, { _stmt -> _stmt.getLong(0) != 0L }).first()

  /**
   * Sets the list's itemCount and its imageUrls: the artwork of its first four items that have one,
   * one URL a line (an episode without its own image shows its podcast's).
   */
  private fun __refreshList(_connection: SQLiteConnection, listId: Int) {
    // For an empty list, COUNT gives 0 and group_concat over no rows leaves imageUrls NULL. Items
    // whose artwork resolves to NULL are dropped before LIMIT 4, so a later item can fill their
    // slot. An episode's podcast is joined through the episode's origin, and a podcast item
    // through its contentId.
    _connection.execute("UPDATE list SET itemCount=(SELECT COUNT(*) FROM listItem WHERE listId=?1), imageUrls=(SELECT group_concat(url, char(10)) FROM (SELECT COALESCE(e.imageUrl, p.imageUrl) AS url FROM listItem i LEFT JOIN podcastEpisode e ON NOT i.isPodcast AND e.id = i.contentId LEFT JOIN podcast p ON p.origin = CASE WHEN i.isPodcast THEN i.contentId ELSE e.origin END WHERE i.listId=?1 AND COALESCE(e.imageUrl, p.imageUrl) IS NOT NULL ORDER BY i.position LIMIT 4)) WHERE id=?1") {
      bindLong(1, listId.toLong())
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
