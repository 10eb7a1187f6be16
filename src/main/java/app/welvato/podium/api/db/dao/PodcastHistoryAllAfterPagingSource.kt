/*
 * Turns each page of history rows into PodcastHistoryBundle items by joining each row with its
 * episode, play state and download record. The base LimitOffsetPagingSource runs the windowed
 * query and calls convertRows, which reads the rows twice. The first read gathers episode ids. The
 * DAO's fetchers then fill three maps keyed by those ids, and the second read builds the bundles
 * from them. A missing episode or play state fails the whole page, while a missing download stays
 * null.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel
import app.welvato.podium.api.db.model.PodcastHistoryBundle
import app.welvato.podium.api.db.model.PodcastHistoryModel

/**
 * The tables passed through are the ones the base class watches, so a write to any of them
 * invalidates this source and makes the pager load again.
 */
public class PodcastHistoryAllAfterPagingSource(
    query: RoomRawQuery,
    private val __dao: PodcastHistoryDao_Impl,
    db: RoomDatabase,
    vararg tables: String
) : LimitOffsetPagingSource<PodcastHistoryBundle>(query, db, *tables) {
  /**
   * Runs in one transaction on one reader connection, so the relation lookups see the same data
   * as the page rows.
   */
  override suspend fun convertRows(
    limitOffsetQuery: RoomRawQuery,
    itemCount: Int,
  ): List<PodcastHistoryBundle> = performSuspending(__dao.__db, true, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    try {
      // Column positions are looked up once by name and reused for every row in both passes; a
      // column missing from the query throws here, before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt,
          "episodeId")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt,
          "timestamp")
      // Each map goes from episode id to its related record, with null values until the fetch
      // calls below fill them. A map keeps one entry per key, so repeated ids collapse: six
      // history rows for two episodes give two keys, and each related record is loaded once.
      val _collectionepisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
      val _collectionplayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
      val _collectiondownload: ArrayMap<String, PodcastEpisodeDownloadModel?> = ArrayMap()
      // First pass: collect the episode ids so the relations can be loaded in bulk.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionepisode.put(_key, null)
        val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionplayState.put(_key_1, null)
        val _key_2: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectiondownload.put(_key_2, null)
      }
      // Rewinds to the first row while keeping the bound arguments, so the second pass walks the
      // same rows the keys came from.
      _stmt.reset()
      // Fills the map in place for the collected keys; all three fetches must finish before the
      // second pass, which only reads the maps.
      __dao.__fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection,
          _collectionepisode)
      __dao.__fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection,
          _collectionplayState)
      __dao.__fetchRelationshippodcastEpisodeDownloadAsappWelvatoPodiumApiDbModelPodcastEpisodeDownloadModel(_connection,
          _collectiondownload)
      val _result: MutableList<PodcastHistoryBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastHistoryModel
        val _tmpId: Int
        // Read as a Long and narrowed with toInt to fit the model's Int id.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _item = PodcastHistoryModel(id = _tmpId,origin = _tmpOrigin,episodeId = _tmpEpisodeId,timestamp = _tmpTimestamp)
        val _tmpEpisodeCollection: PodcastEpisodeModel?
        val _key_3: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpEpisodeCollection = _collectionepisode.get(_key_3)
        // error throws IllegalStateException, which ends the whole page load instead of skipping
        // the row; play state is checked the same way below.
        if (_tmpEpisodeCollection == null) {
          error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
        }
        val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
        val _key_4: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpPlayStateCollection = _collectionplayState.get(_key_4)
        if (_tmpPlayStateCollection == null) {
          error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
        }
        val _tmpDownloadCollection: PodcastEpisodeDownloadModel?
        val _key_5: String = _stmt.getText(_columnIndexOfEpisodeId)
        // No null check follows, so a history row with no stored download still yields a bundle
        // whose download is null.
        _tmpDownloadCollection = _collectiondownload.get(_key_5)
        _result.add(PodcastHistoryBundle(history = _item,episode = _tmpEpisodeCollection,playState = _tmpPlayStateCollection,download = _tmpDownloadCollection))
      }
      _result
    } finally {
      // Closes the statement whether conversion finished or one of the checks above threw.
      _stmt.close()
    }
  }
}
