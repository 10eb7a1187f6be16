/*
 * Implements subscription queries and settings. Bundle reads, paged or one-shot, go through
 * __queryBundles, which reads the subscription rows of ALL_BY_TITLE and then their podcasts in one
 * IN query, failing if a podcast is missing. Single-subscription reads return the bare model.
 * Every write is a single statement on podcastSubscription keyed by origin and run in a
 * transaction. The updates change nothing when origin has no subscription.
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
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.PodcastSubscriptionBundle
import app.welvato.podium.api.db.model.PodcastSubscriptionModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class PodcastSubscriptionDao_Impl(
  __db: RoomDatabase,
) : PodcastSubscriptionDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override fun all(): PagingSource<Int, PodcastSubscriptionBundle> {
    val _rawQuery: RoomRawQuery = RoomRawQuery(ALL_BY_TITLE)
    // The library pages by adding LIMIT and OFFSET to the query and invalidates pages when either
    // listed table changes; convertRows turns each page's query into bundles.
    return object : LimitOffsetPagingSource<PodcastSubscriptionBundle>(_rawQuery, __db, "podcast",
        "podcastSubscription") {
      // Reads on a read-only connection without a transaction, reusing the page query's own SQL
      // and bindings.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          MutableList<PodcastSubscriptionBundle> = performSuspending(__db, true, false, {
              _connection ->
        __queryBundles(_connection, limitOffsetQuery.sql, limitOffsetQuery.getBindingFunction())
      })
    }
  }

  /**
   * Unlike the pages, this runs in a read transaction, so the subscription query and the podcast
   * query see the same rows.
   */
  public override suspend fun allSync(): List<PodcastSubscriptionBundle> = performSuspending(__db,
      true, true, { _connection ->
    __queryBundles(_connection, ALL_BY_TITLE, {})
  })

  /**
   * Watches only podcastSubscription, so changes to the podcast row alone do not re-emit.
   */
  public override fun get(origin: String): Flow<PodcastSubscriptionModel?> =
      createFlow(__db, false, arrayOf("podcastSubscription"), { _connection ->
    _connection.queryAll("SELECT * FROM podcastSubscription WHERE origin=?", { bindText(1, origin) },
        ::readSubscription).firstOrNull()
  })

  public override suspend fun getSync(origin: String): PodcastSubscriptionModel? =
      performSuspending(__db, true, false, { _connection ->
    _connection.queryAll("SELECT * FROM podcastSubscription WHERE origin=?", { bindText(1, origin) },
        ::readSubscription).firstOrNull()
  })

  /**
   * Subscribing again keeps the existing row.
   */
  public override suspend fun subscribe(
    origin: String,
    enableNotifications: Boolean,
    enableAutoDownload: Boolean,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    _connection.execute("INSERT OR IGNORE INTO podcastSubscription (origin,enableNotifications,enableAutoDownload,lastUpdate,newEpisodes,cacheETag,cacheLastModified,cacheContentLength) VALUES (?1,?2,?3,0,(SELECT COUNT(*) FROM podcastEpisode WHERE origin=?1 AND new),'','','')") {
      // The count is taken when the row is created. Example: 2 of the podcast's episodes marked
      // new gives newEpisodes 2, and lastUpdate starts at 0. On an existing row, OR IGNORE also
      // drops the two flags passed in; setEnableNotifications and setEnableAutoDownload change
      // them.
      bindText(1, origin)
      bindLong(2, if (enableNotifications) 1L else 0L)
      bindLong(3, if (enableAutoDownload) 1L else 0L)
    }
  })

  /**
   * Removes only the subscription row; the podcast and its episodes stay.
   */
  public override suspend fun unsubscribe(origin: String): Unit = performSuspending(__db, false,
      true, { _connection ->
    _connection.execute("DELETE FROM podcastSubscription WHERE origin=?") { bindText(1, origin) }
  })

  public override suspend fun setEnableNotifications(origin: String, enable: Boolean): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastSubscription SET enableNotifications=? WHERE origin=?") {
      bindLong(1, if (enable) 1L else 0L)
      bindText(2, origin)
    }
  })

  public override suspend fun setEnableAutoDownload(origin: String, enable: Boolean): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastSubscription SET enableAutoDownload=? WHERE origin=?") {
      bindLong(1, if (enable) 1L else 0L)
      bindText(2, origin)
    }
  })

  /**
   * The default timestamp comes from the interface declaration; an override may not restate it.
   */
  public override suspend fun logUpdate(origin: String, timestamp: Long): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastSubscription SET lastUpdate=? WHERE origin=?") {
      bindLong(1, timestamp)
      bindText(2, origin)
    }
  })

  public override suspend fun storeCacheValues(
    origin: String,
    eTag: String,
    lastModified: String,
    contentLength: String,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastSubscription SET cacheETag=?, cacheLastModified=?, cacheContentLength=? WHERE origin=?") {
      bindText(1, eTag)
      bindText(2, lastModified)
      bindText(3, contentLength)
      bindText(4, origin)
    }
  })

  /**
   * Reads the subscriptions of [_sql] with their podcasts. The foreign key keeps a podcast for
   * every subscription.
   */
  private fun __queryBundles(
    _connection: SQLiteConnection,
    _sql: String,
    _bind: SQLiteStatement.() -> Unit,
  ): MutableList<PodcastSubscriptionBundle> {
    val _subscriptions: List<PodcastSubscriptionModel> =
        _connection.queryAll(_sql, _bind, ::readSubscription)
    val _collectionPodcast: ArrayMap<String, PodcastModel?> = ArrayMap()
    for (_subscription: PodcastSubscriptionModel in _subscriptions) {
      _collectionPodcast.put(_subscription.origin, null)
    }
    fetchPodcastRelationship(_connection, _collectionPodcast)
    // mapTo keeps the title order of the query.
    return _subscriptions.mapTo(mutableListOf()) {
      // ALL_BY_TITLE joins on podcast, so a subscription row is returned only while its podcast
      // exists, and the lookup finds it.
      val _tmpPodcast: PodcastModel = _collectionPodcast.get(it.origin)
          ?: error("Relationship item 'podcast' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'origin' and entityColumn named 'origin'.")
      PodcastSubscriptionBundle(_tmpPodcast, it)
    }
  }

  public companion object {
    /**
     * Selects only the subscription columns, s.*, so readSubscription reads them from index 0,
     * while the join supplies the title order.
     */
    private const val ALL_BY_TITLE: String =
        "SELECT s.* FROM podcastSubscription s, podcast p WHERE s.origin = p.origin ORDER BY p.title ASC"

    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
