/*
 * Implements the history queries. Each read variant builds a raw query over podcastHistory, newest
 * first, and hands it with this instance and __bundleTables to a paging source that returns
 * history bundles. Writes run through performSuspending in a transaction, and their statements
 * name only podcastHistory.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection

import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel
import app.welvato.podium.api.db.model.PodcastHistoryBundle
import app.welvato.podium.api.db.model.PodcastHistoryModel

import kotlin.reflect.KClass

public class PodcastHistoryDao_Impl(
  __db: RoomDatabase,
) : PodcastHistoryDao {
  internal val __db: RoomDatabase
  init {
    this.__db = __db
  }

  /**
   * A page is invalidated by changes to the history rows or to what each bundle carries.
   */
  private val __bundleTables: Array<String> = arrayOf("podcastEpisode", "podcastEpisodePlayState",
      "podcastEpisodeDownload", "podcastHistory")

  public override fun all(): PagingSource<Int, PodcastHistoryBundle> =
      PodcastHistoryAllPagingSource(RoomRawQuery("SELECT * FROM podcastHistory ORDER BY timestamp DESC"),
      this, __db, *__bundleTables)

  public override fun allAfter(timestamp: Long): PagingSource<Int, PodcastHistoryBundle> =
      PodcastHistoryAllAfterPagingSource(RoomRawQuery("SELECT * FROM podcastHistory WHERE timestamp >= ? ORDER BY timestamp DESC",
      { _stmt -> _stmt.bindLong(1, timestamp) }), this, __db, *__bundleTables)

  /**
   * allBefore(t) and allAfter(t) split the entries without overlap: an entry at exactly t is only
   * in allAfter.
   */
  public override fun allBefore(timestamp: Long): PagingSource<Int, PodcastHistoryBundle> =
      PodcastHistoryAllBeforePagingSource(RoomRawQuery("SELECT * FROM podcastHistory WHERE timestamp < ? ORDER BY timestamp DESC",
      { _stmt -> _stmt.bindLong(1, timestamp) }), this, __db, *__bundleTables)

  /**
   * Example: from 1000 and to 2000 keeps 1000 and 1999 but not 2000, so ranges [a, b) and [b, c)
   * never share an entry.
   */
  public override fun allIn(from: Long, to: Long): PagingSource<Int, PodcastHistoryBundle> =
      PodcastHistoryAllInPagingSource(RoomRawQuery("SELECT * FROM podcastHistory WHERE timestamp >= ? AND timestamp < ? ORDER BY timestamp DESC",
      { _stmt ->
        _stmt.bindLong(1, from)
        _stmt.bindLong(2, to)
      }), this, __db, *__bundleTables)

  /**
   * Reuses the paging source of all with a different query. The join keeps history rows whose play
   * state has state above 0 and played unset. The subquery keeps one row per episode, the one with
   * the highest id: for ids 4, 9 and 12 of one episode, only 12 remains. An episode without a play
   * state row has no entries here.
   */
  public override fun continuePlaying(): PagingSource<Int, PodcastHistoryBundle> =
      PodcastHistoryAllPagingSource(RoomRawQuery("SELECT h.* FROM podcastHistory h, podcastEpisodePlayState p WHERE h.episodeId = p.episodeId AND p.state > 0 AND NOT p.played AND h.id = (SELECT MAX(id) FROM podcastHistory WHERE episodeId = h.episodeId) ORDER BY h.timestamp DESC"),
      this, __db, *__bundleTables)

  public override suspend fun insert(history: PodcastHistoryModel): Unit = performSuspending(__db,
      false, true, { _connection ->
    _connection.execute("INSERT INTO podcastHistory (origin,episodeId,timestamp) VALUES (?,?,?)") {
      // id is left out of the column list, so history.id is never written.
      bindText(1, history.origin)
      bindText(2, history.episodeId)
      bindLong(3, history.timestamp)
    }
  })

  public override suspend fun delete(id: Int): Unit = performSuspending(__db, false, true,
      { _connection ->
    _connection.execute("DELETE FROM podcastHistory WHERE id=?") { bindLong(1, id.toLong()) }
  })

  /**
   * Forwards to the shared fetchers of Relations.kt for the episode, play state and download of an
   * entry.
   */
  internal fun __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection: SQLiteConnection,
      _map: ArrayMap<String, PodcastEpisodeModel?>) =
      fetchPodcastEpisodeRelationship(_connection, _map)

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
