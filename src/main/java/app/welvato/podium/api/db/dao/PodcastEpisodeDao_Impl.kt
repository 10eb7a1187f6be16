/*
 * Implements episode queries that return each episode together with its play state and download,
 * plus the writes that keep a subscription's new-episode count in step. Every bundle read goes
 * through __queryBundles, which runs one episode query and then one IN query per related table on
 * the same connection. Flows and allSync run it inside a read transaction, so the three reads see
 * one state. Paged reads hand the query, this instance and __bundleTables to their paging sources.
 * Writes that change the new flag recount newEpisodes on the same connection, in the same
 * transaction.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class PodcastEpisodeDao_Impl(
  __db: RoomDatabase,
) : PodcastEpisodeDao {
  internal val __db: RoomDatabase

  private val __insertAdapterOfPodcastEpisodeModel: PodcastEpisodeInsertAdapter =
      PodcastEpisodeInsertAdapter()

  private val __updateAdapterOfPodcastEpisodeModel: PodcastEpisodeUpdateAdapter =
      PodcastEpisodeUpdateAdapter()
  init {
    this.__db = __db
  }

  /**
   * Bundle queries are invalidated by changes to any of these tables.
   */
  private val __bundleTables: Array<String> =
      arrayOf("podcastEpisodePlayState", "podcastEpisodeDownload", "podcastEpisode")

  public override fun all(origin: String): Flow<List<PodcastEpisodeBundle>> =
      createFlow(__db, true, __bundleTables, { _connection ->
    __queryBundles(_connection, "SELECT * FROM podcastEpisode WHERE origin=? ORDER BY pubDate DESC",
        { bindText(1, origin) })
  })

  public override suspend fun allSync(origin: String): List<PodcastEpisodeBundle> =
      performSuspending(__db, true, true, { _connection ->
    __queryBundles(_connection, "SELECT * FROM podcastEpisode WHERE origin=? ORDER BY pubDate DESC",
        { bindText(1, origin) })
  })

  /**
   * The bare WHERE new keeps rows whose new column is nonzero.
   */
  public override fun allNew(): PagingSource<Int, PodcastEpisodeBundle> =
      PodcastEpisodeAllNewPagingSource(RoomRawQuery("SELECT * FROM podcastEpisode WHERE new ORDER BY pubDate DESC"),
      this, __db, __bundleTables)

  public override fun search(query: String): PagingSource<Int, PodcastEpisodeBundle> {
    val _rawQuery: RoomRawQuery = RoomRawQuery("SELECT * FROM podcastEpisode WHERE title LIKE '%' || ?1 || '%' OR podcastTitle LIKE '%' || ?1 || '%' ORDER BY pubDate DESC",
        { _stmt -> _stmt.bindText(1, query) })
    return PodcastEpisodeSearchPagingSource(_rawQuery, this, __db, __bundleTables)
  }

  /**
   * Emits null when no episode has this id; the flow also re-emits on play state or download
   * changes.
   */
  public override fun get(id: String): Flow<PodcastEpisodeBundle?> =
      createFlow(__db, true, __bundleTables, { _connection ->
    __queryBundles(_connection, "SELECT * FROM podcastEpisode WHERE id=?", { bindText(1, id) })
        .firstOrNull()
  })

  /**
   * Only the id column is selected, so the reader takes index 0 as text.
   */
  public override suspend fun getEpisodeIds(origin: String): List<String> =
      performSuspending(__db, true, false, { _connection ->
    _connection.queryAll("SELECT id FROM podcastEpisode WHERE origin=?", { bindText(1, origin) },
        { _stmt -> _stmt.getText(0) })
  })

  public override suspend fun update(episode: PodcastEpisodeModel): Unit =
      performSuspending(__db, false, true, { _connection ->
    __updateAdapterOfPodcastEpisodeModel.handle(_connection, episode)
    Unit
  })

  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true,
      { _connection ->
    _connection.execute("DELETE FROM podcastEpisode WHERE id=?") { bindText(1, id) }
  })

  public override suspend fun insertAllAndUpdateNewEpisodesCount(origin: String,
      vararg episodes: PodcastEpisodeModel): Unit = performSuspending(__db, false, true,
      { _connection ->
    __insertAdapterOfPodcastEpisodeModel.insert(_connection, episodes)
    // Recounts after the insert on the same connection, so episodes just inserted with new set are
    // included. If the insert throws, the transaction is rolled back and the count is left as it
    // was.
    __updateNewEpisodesCount(_connection, origin)
  })

  public override suspend fun unnewAndUpdateNewEpisodesCount(origin: String, episodeId: String):
      Unit = performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastEpisode SET new=0 WHERE id=?") { bindText(1, episodeId) }
    // Only origin's count is recomputed, so episodeId is expected to belong to origin. The count
    // is rewritten even if the episode was already not new.
    __updateNewEpisodesCount(_connection, origin)
  })

  /**
   * Sets the subscription's count to the podcast's episodes marked new. A podcast without a
   * subscription has no row to update.
   */
  private fun __updateNewEpisodesCount(_connection: SQLiteConnection, origin: String) {
    // ?1 is bound once and used for both origins. Example: 5 episodes of the podcast, 2 with new
    // set, sets newEpisodes to 2.
    _connection.execute("UPDATE podcastSubscription SET newEpisodes=(SELECT COUNT(*) FROM podcastEpisode WHERE origin=?1 AND new) WHERE origin=?1") {
      bindText(1, origin)
    }
  }

  /**
   * Reads the episodes of [_sql], then their play states and downloads, which stay null where no
   * row exists.
   */
  private fun __queryBundles(
    _connection: SQLiteConnection,
    _sql: String,
    _bind: SQLiteStatement.() -> Unit,
  ): List<PodcastEpisodeBundle> {
    val _episodes: List<PodcastEpisodeModel> = _connection.queryAll(_sql, _bind, ::readPodcastEpisode)
    val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
    val _collectionDownload: ArrayMap<String, PodcastEpisodeDownloadModel?> = ArrayMap()
    for (_episode: PodcastEpisodeModel in _episodes) {
      // Seeding every id as a key is what tells the fetchers which rows to load; the map also
      // drops a repeated id.
      _collectionPlayState.put(_episode.id, null)
      _collectionDownload.put(_episode.id, null)
    }
    // Both fetches use the same connection as the episode query, so inside the caller's
    // transaction they see the same data.
    fetchPlayStateRelationship(_connection, _collectionPlayState)
    fetchDownloadRelationship(_connection, _collectionDownload)
    // Keeps the episode order of _sql; the maps only supply the related rows.
    return _episodes.map { PodcastEpisodeBundle(it, _collectionPlayState.get(it.id), _collectionDownload.get(it.id)) }
  }

  /**
   * Forwards to the shared fetchers in Relations.kt, so code holding this instance can load the
   * same relations.
   */
  internal fun __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection: SQLiteConnection,
      _map: ArrayMap<String, PodcastEpisodePlayStateModel?>) =
      fetchPlayStateRelationship(_connection, _map)

  internal fun __fetchRelationshippodcastEpisodeDownloadAsappWelvatoPodiumApiDbModelPodcastEpisodeDownloadModel(_connection: SQLiteConnection,
      _map: ArrayMap<String, PodcastEpisodeDownloadModel?>) =
      fetchDownloadRelationship(_connection, _map)

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
