/*
 * Turns one page of a Room LIMIT/OFFSET query over episode rows into PodcastEpisodeBundle objects,
 * each pairing an episode with its play-state and download relations. LimitOffsetPagingSource
 * builds the paged query from sourceQuery and hands it to convertRows. convertRows steps through
 * the same statement twice: first to collect episode ids, then, after impl's two relation fetches
 * have run on the same connection, to build the bundles. The two id-keyed maps are the only state
 * shared between the passes, so the fetches must sit between them.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel

/**
 * impl is used only to reach its database and its two relation-fetch helpers; sourceQuery, db and
 * tables go straight to the base class, which watches those tables to know when loaded pages are
 * stale.
 */
@Suppress("UNCHECKED_CAST")
internal class PodcastEpisodeAllNewPagingSource(
  sourceQuery: RoomRawQuery,
  private val impl: PodcastEpisodeDao_Impl,
  db: RoomDatabase,
  tables: Array<String>,
) : LimitOffsetPagingSource<PodcastEpisodeBundle>(sourceQuery, db, *tables) {
  /**
   * Runs on a read-only connection inside a transaction (the two true flags), so both passes and
   * the relation fetches see the same rows; the result keeps row order, e.g. a page of 3 rows
   * gives 3 bundles, and an empty page gives an empty list.
   */
  protected override suspend fun convertRows(
    limitOffsetQuery: RoomRawQuery,
    itemCount: Int,
  ): List<PodcastEpisodeBundle> {
    return performSuspending(impl.__db, true, true, { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
      // Bindings must be applied before the first step, or the query runs with unbound arguments.
      limitOffsetQuery.getBindingFunction().invoke(_stmt)
      // The finally closes the statement even when a column lookup or a relation fetch throws.
      try {
        // Each lookup throws if the result lacks that column, so the query must select every
        // episode column under these exact names.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfPubDate: Int = getColumnIndexOrThrow(_stmt, "pubDate")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfAudioUrl: Int = getColumnIndexOrThrow(_stmt, "audioUrl")
        val _columnIndexOfPodcastTitle: Int = getColumnIndexOrThrow(_stmt, "podcastTitle")
        val _columnIndexOfImageSeedColor: Int = getColumnIndexOrThrow(_stmt, "imageSeedColor")
        val _columnIndexOfNew: Int = getColumnIndexOrThrow(_stmt, "new")
        // Both maps are keyed by episode id and start with null values; ArrayMap keeps one entry
        // per id, so a repeated id is fetched once.
        val _collectionpodcastEpisodePlayState:
            ArrayMap<String, PodcastEpisodePlayStateModel?> =
            ArrayMap()
        val _collectionpodcastEpisodeDownload: ArrayMap<String, PodcastEpisodeDownloadModel?> =
            ArrayMap()
        // First pass: collect the episode ids whose relations need loading
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          _collectionpodcastEpisodePlayState.put(_key, null)
          val _key_1: String = _stmt.getText(_columnIndexOfId)
          _collectionpodcastEpisodeDownload.put(_key_1, null)
        }
        // Rewinds the statement so the second loop starts again at the first row; the bound
        // arguments stay in place, so the same page is read.
        _stmt.reset()
        // Each fetch gets the connection and an id map; whatever value it leaves for an id is what
        // the second pass attaches to that episode.
        impl.__fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection,
            _collectionpodcastEpisodePlayState)
        impl.__fetchRelationshippodcastEpisodeDownloadAsappWelvatoPodiumApiDbModelPodcastEpisodeDownloadModel(_connection,
            _collectionpodcastEpisodeDownload)
        val _result: MutableList<PodcastEpisodeBundle> = mutableListOf()
        while (_stmt.step()) {
          val _tmpPodcastEpisode: PodcastEpisodeModel
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGuid: String
          _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          val _tmpOrigin: String
          _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
          val _tmpLink: String
          _tmpLink = _stmt.getText(_columnIndexOfLink)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpImageUrl: String?
          if (_stmt.isNull(_columnIndexOfImageUrl)) {
            _tmpImageUrl = null
          } else {
            _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          }
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpPubDate: Long
          _tmpPubDate = _stmt.getLong(_columnIndexOfPubDate)
          val _tmpDuration: Int
          // Stored as a 64-bit integer but narrowed to Int, which keeps only the low 32 bits.
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpAudioUrl: String
          _tmpAudioUrl = _stmt.getText(_columnIndexOfAudioUrl)
          val _tmpPodcastTitle: String
          _tmpPodcastTitle = _stmt.getText(_columnIndexOfPodcastTitle)
          val _tmpImageSeedColor: Int
          _tmpImageSeedColor = _stmt.getLong(_columnIndexOfImageSeedColor).toInt()
          val _tmpNew: Boolean
          val _tmp: Int
          // new is stored as an integer: 0 gives false, and any other value, e.g. 1, gives true.
          _tmp = _stmt.getLong(_columnIndexOfNew).toInt()
          _tmpNew = _tmp != 0
          _tmpPodcastEpisode =
              PodcastEpisodeModel(_tmpId,_tmpGuid,_tmpOrigin,_tmpLink,_tmpTitle,_tmpDescription,_tmpImageUrl,_tmpAuthor,_tmpPubDate,_tmpDuration,_tmpAudioUrl,_tmpPodcastTitle,_tmpImageSeedColor,_tmpNew)
          val _tmpPodcastEpisodePlayStateRelation: PodcastEpisodePlayStateModel?
          val _tmpKey: String = _stmt.getText(_columnIndexOfId)
          _tmpPodcastEpisodePlayStateRelation =
              _collectionpodcastEpisodePlayState.get(_tmpKey)
          val _tmpPodcastEpisodeDownloadRelation: PodcastEpisodeDownloadModel?
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfId)
          _tmpPodcastEpisodeDownloadRelation =
              _collectionpodcastEpisodeDownload.get(_tmpKey_1)
          _result.add(PodcastEpisodeBundle(_tmpPodcastEpisode,_tmpPodcastEpisodePlayStateRelation,_tmpPodcastEpisodeDownloadRelation))
        }
        // This list is the lambda's value and so what performSuspending returns.
        _result
      } finally {
        _stmt.close()
      }
    })
  }
}
