/*
 * Reads and writes rows of the podcastEpisodeDownload table through Room's SQLite connection API.
 * Each row becomes a PodcastEpisodeDownloadModel, and the bundle queries pair that model with its
 * podcastEpisode row and its podcastEpisodePlayState row. Bundle reads make two passes over one
 * prepared statement: the first collects every episodeId into two ArrayMaps, two private helpers
 * fill those maps with IN queries, and the second builds the results from the filled maps. A
 * download row whose episode or play state cannot be found makes the whole read throw. Writes are
 * single INSERT, UPDATE or DELETE statements run in a transaction, and the paging source and flows
 * rerun when the tables they name change.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastEpisodeDownloadBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Implements PodcastEpisodeDownloadDao over one RoomDatabase. Its only state is the database
 * handed in, and every query and write borrows a connection from it for the length of one call.
 */
@Suppress(
  "ArrayInDataClass",
  "CAST_NEVER_SUCCEEDS",
  "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
public class PodcastEpisodeDownloadDao_Impl(
  __db: RoomDatabase,
) : PodcastEpisodeDownloadDao {
  /**
   * Source of the connections for every method; it is set once in init and never replaced.
   */
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  /**
   * Pages download bundles with the lowest state first and, within a state, the newest timestamp
   * first. LimitOffsetPagingSource adds LIMIT and OFFSET to the raw query for each page. It
   * invalidates itself when any of the three tables named below changes, so a new play state or
   * episode row also refreshes the list, not just a change to a download.
   */
  public override fun all(): PagingSource<Int, PodcastEpisodeDownloadBundle> {
    val _rawQuery: RoomRawQuery =
        RoomRawQuery("SELECT * FROM podcastEpisodeDownload ORDER BY state ASC, timestamp DESC")
    return object : LimitOffsetPagingSource<PodcastEpisodeDownloadBundle>(_rawQuery, __db,
        "podcastEpisode", "podcastEpisodePlayState", "podcastEpisodeDownload") {
      // Runs once per page with the query already bounded by LIMIT and OFFSET. It reads on a
      // read-only connection without opening a transaction.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          MutableList<PodcastEpisodeDownloadBundle> = performSuspending(__db, true, false, {
              _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Binds the limit and offset arguments that the paging source placed in the page query.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
          val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
          val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
          val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          // Keys are episodeIds, and the null values mark them as wanted until the fetch helpers
          // replace them with models. Each map holds one entry per distinct id, so repeated ids
          // cost a single lookup.
          val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
          val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
          // Building no models in this pass lets both relations be fetched with one IN query per
          // batch rather than one query per row.
          while (_stmt.step()) {
            val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
            _collectionEpisode.put(_key, null)
            val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
            _collectionPlayState.put(_key_1, null)
          }
          // Rewinds the statement so the second loop steps over the same rows again, starting from
          // the first.
          _stmt.reset()
          // Both helpers must finish before the second pass, because it reads their results out of
          // the maps. They run on the same connection as the page query.
          __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _collectionEpisode)
          __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _collectionPlayState)
          val _result: MutableList<PodcastEpisodeDownloadBundle> = mutableListOf()
          while (_stmt.step()) {
            val _item: PodcastEpisodeDownloadModel
            val _tmpEpisodeId: String
            _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
            val _tmpState: Int
            // state is an integer column narrowed to Int; of the shown writes, add puts 0 here,
            // registerDownload puts 2 and setState puts whatever its caller passes.
            _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
            val _tmpFilename: String?
            if (_stmt.isNull(_columnIndexOfFilename)) {
              // NULL maps to null. add leaves this column out of its INSERT, and registerDownload
              // is the only shown write that fills it.
              _tmpFilename = null
            } else {
              _tmpFilename = _stmt.getText(_columnIndexOfFilename)
            }
            val _tmpProgress: Long
            _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
            val _tmpSize: Long
            _tmpSize = _stmt.getLong(_columnIndexOfSize)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            _item = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
            val _tmpEpisodeCollection: PodcastEpisodeModel?
            val _tmpKey: String = _stmt.getText(_columnIndexOfEpisodeId)
            _tmpEpisodeCollection = _collectionEpisode.get(_tmpKey)
            // The bundle's episode is non-null, so a download whose episodeId has no
            // podcastEpisode row throws IllegalStateException from error(). This fails the whole
            // page rather than skipping the row. Example: a page holds ids A and B and only A has
            // an episode row, so the load throws at B.
            if (_tmpEpisodeCollection == null) {
              error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
            }
            val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
            val _tmpKey_1: String = _stmt.getText(_columnIndexOfEpisodeId)
            _tmpPlayStateCollection = _collectionPlayState.get(_tmpKey_1)
            // The same rule holds for play state: every listed download needs a
            // podcastEpisodePlayState row keyed by the same episodeId, or the page fails.
            if (_tmpPlayStateCollection == null) {
              error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
            }
            val _item_1: PodcastEpisodeDownloadBundle
            // Both related models come from the maps filled before this loop, so rows that share
            // an episodeId share the same model instances.
            _item_1 = PodcastEpisodeDownloadBundle(_item,_tmpEpisodeCollection,_tmpPlayStateCollection)
            _result.add(_item_1)
          }
          _result
        } finally {
          // Closes the statement even when a missing relation throws above.
          _stmt.close()
        }
      })
    }

  }

  /**
   * Returns downloads whose play state has played set, newest timestamp first. The condition
   * p.played uses SQLite's rule that any nonzero integer is true. This is the only read here that
   * asks for a transaction (third flag true), so the join and the two relation lookups read the
   * same snapshot.
   */
  public override suspend fun allPlayedByTimestamp(): List<PodcastEpisodeDownloadBundle> = performSuspending(__db, true, true, { _connection ->
    val _sql: String = "SELECT d.* FROM podcastEpisodeDownload d, podcastEpisodePlayState p WHERE d.episodeId = p.episodeId AND p.played ORDER BY d.timestamp DESC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
      val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
      val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
      // The join already requires a matching play-state row, so of the two non-null checks below,
      // only the episode check can trip for these rows.
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionEpisode.put(_key, null)
        val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionPlayState.put(_key_1, null)
      }
      _stmt.reset()
      __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _collectionEpisode)
      __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _collectionPlayState)
      val _result: MutableList<PodcastEpisodeDownloadBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastEpisodeDownloadModel
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpFilename: String?
        if (_stmt.isNull(_columnIndexOfFilename)) {
          _tmpFilename = null
        } else {
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
        }
        val _tmpProgress: Long
        _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _item = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
        val _tmpEpisodeCollection: PodcastEpisodeModel?
        val _tmpKey: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpEpisodeCollection = _collectionEpisode.get(_tmpKey)
        // A played download whose podcastEpisode row was deleted ends up here and fails the whole
        // list.
        if (_tmpEpisodeCollection == null) {
          error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
        }
        val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpPlayStateCollection = _collectionPlayState.get(_tmpKey_1)
        if (_tmpPlayStateCollection == null) {
          error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
        }
        val _item_1: PodcastEpisodeDownloadBundle
        _item_1 = PodcastEpisodeDownloadBundle(_item,_tmpEpisodeCollection,_tmpPlayStateCollection)
        _result.add(_item_1)
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  /**
   * Returns every download as a bundle in a fresh random order on each call. ORDER BY RANDOM()
   * sorts the whole table, so the cost grows with the row count; an empty table gives an empty
   * list.
   */
  public override suspend fun allRandomSync(): List<PodcastEpisodeDownloadBundle> = performSuspending(__db, true, false, { _connection ->
    val _sql: String = "SELECT * FROM podcastEpisodeDownload ORDER BY RANDOM()"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
      val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
      val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionEpisode.put(_key, null)
        val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionPlayState.put(_key_1, null)
      }
      // The reset runs the query again, so RANDOM() is evaluated anew and the second pass sees a
      // different order from the first. That does no harm, because the first pass only gathers
      // keys.
      _stmt.reset()
      __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _collectionEpisode)
      __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _collectionPlayState)
      val _result: MutableList<PodcastEpisodeDownloadBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastEpisodeDownloadModel
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpFilename: String?
        if (_stmt.isNull(_columnIndexOfFilename)) {
          _tmpFilename = null
        } else {
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
        }
        val _tmpProgress: Long
        _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _item = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
        val _tmpEpisodeCollection: PodcastEpisodeModel?
        val _tmpKey: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpEpisodeCollection = _collectionEpisode.get(_tmpKey)
        // Any download whose episode is gone makes the whole shuffle fail instead of being left
        // out.
        if (_tmpEpisodeCollection == null) {
          error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
        }
        val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpPlayStateCollection = _collectionPlayState.get(_tmpKey_1)
        if (_tmpPlayStateCollection == null) {
          error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
        }
        val _item_1: PodcastEpisodeDownloadBundle
        _item_1 = PodcastEpisodeDownloadBundle(_item,_tmpEpisodeCollection,_tmpPlayStateCollection)
        _result.add(_item_1)
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  /**
   * Returns plain download models, without relations, for every row whose state differs from the
   * given value. No relation lookup happens, so rows that lack an episode or play state are
   * returned here too.
   */
  public override suspend fun allNotDownloadedSync(downloadedStateValue: Int):
      List<PodcastEpisodeDownloadModel> = performSuspending(__db, true, false, { _connection ->
    val _sql: String = "SELECT * FROM podcastEpisodeDownload WHERE state != ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The Int is widened to Long for binding. Example: passing 2, the value registerDownload
      // writes, returns rows still at add's 0 plus any row set to another value through setState.
      _stmt.bindLong(_argIndex, downloadedStateValue.toLong())
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
      val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      // With no relation maps to fill, the statement is stepped through only once.
      val _result: MutableList<PodcastEpisodeDownloadModel> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastEpisodeDownloadModel
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpFilename: String?
        if (_stmt.isNull(_columnIndexOfFilename)) {
          _tmpFilename = null
        } else {
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
        }
        val _tmpProgress: Long
        _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _item = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  /**
   * Rows whose episode is gone: the table has no foreign key, so deleting an episode leaves them.
   */
  public override suspend fun allOrphansSync():
      List<PodcastEpisodeDownloadModel> = performSuspending(__db, true, false, { _connection ->
    _connection.queryAll("SELECT * FROM podcastEpisodeDownload WHERE episodeId NOT IN (SELECT id FROM podcastEpisode)",
        read = ::readDownload)
  })

  /**
   * Observes one download bundle. createFlow runs the block now and again after any change to the
   * three named tables, and it emits null while no download row has this id. Its second argument
   * is false, so each run reads without a transaction.
   */
  public override fun get(episodeId: String): Flow<PodcastEpisodeDownloadBundle?> {
    return createFlow(__db, false, arrayOf(
        "podcastEpisode",
        "podcastEpisodePlayState",
        "podcastEpisodeDownload"), { _connection ->
      val _sql: String = "SELECT * FROM podcastEpisodeDownload WHERE episodeId=?"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, episodeId)
        val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
        val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
        val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
        // Gathers ids from all matching rows, even though only the first row is turned into a
        // result below.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
          _collectionEpisode.put(_key, null)
          val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
          _collectionPlayState.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _collectionEpisode)
        __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _collectionPlayState)
        val _result: PodcastEpisodeDownloadBundle?
        if (_stmt.step()) {
          val _tmpPodcastEpisodeDownloadBundle_episodeId: String
          _tmpPodcastEpisodeDownloadBundle_episodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpPodcastEpisodeDownloadBundle_state: Int
          _tmpPodcastEpisodeDownloadBundle_state = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpPodcastEpisodeDownloadBundle_filename: String?
          if (_stmt.isNull(_columnIndexOfFilename)) {
            _tmpPodcastEpisodeDownloadBundle_filename = null
          } else {
            _tmpPodcastEpisodeDownloadBundle_filename = _stmt.getText(_columnIndexOfFilename)
          }
          val _tmpPodcastEpisodeDownloadBundle_progress: Long
          _tmpPodcastEpisodeDownloadBundle_progress = _stmt.getLong(_columnIndexOfProgress)
          val _tmpPodcastEpisodeDownloadBundle_size: Long
          _tmpPodcastEpisodeDownloadBundle_size = _stmt.getLong(_columnIndexOfSize)
          val _tmpPodcastEpisodeDownloadBundle_timestamp: Long
          _tmpPodcastEpisodeDownloadBundle_timestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPodcastEpisodeDownloadBundle: PodcastEpisodeDownloadModel
          _tmpPodcastEpisodeDownloadBundle = PodcastEpisodeDownloadModel(_tmpPodcastEpisodeDownloadBundle_episodeId,_tmpPodcastEpisodeDownloadBundle_state,_tmpPodcastEpisodeDownloadBundle_filename,_tmpPodcastEpisodeDownloadBundle_progress,_tmpPodcastEpisodeDownloadBundle_size,_tmpPodcastEpisodeDownloadBundle_timestamp)
          val _tmpEpisodeCollection: PodcastEpisodeModel?
          val _tmpKey: String = _stmt.getText(_columnIndexOfEpisodeId)
          _tmpEpisodeCollection = _collectionEpisode.get(_tmpKey)
          // A missing download gives null, but a download whose episode row is missing throws, and
          // that exception ends the flow for its collector.
          if (_tmpEpisodeCollection == null) {
            error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
          }
          val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
          val _tmpKey_1: String = _stmt.getText(_columnIndexOfEpisodeId)
          _tmpPlayStateCollection = _collectionPlayState.get(_tmpKey_1)
          if (_tmpPlayStateCollection == null) {
            error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
          }
          _result = PodcastEpisodeDownloadBundle(_tmpPodcastEpisodeDownloadBundle,_tmpEpisodeCollection,_tmpPlayStateCollection)
        } else {
          // With no download row the flow emits null. A later insert through add triggers a rerun,
          // because podcastEpisodeDownload is one of the observed tables.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * One-shot read of the bare download row, or null when there is none. No relations are looked
   * up, so it still returns rows whose episode is gone.
   */
  public override suspend fun getSync(episodeId: String): PodcastEpisodeDownloadModel? =
      performSuspending(__db, true, false, { _connection ->
    val _sql: String = "SELECT * FROM podcastEpisodeDownload WHERE episodeId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, episodeId)
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
      val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: PodcastEpisodeDownloadModel?
      if (_stmt.step()) {
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpFilename: String?
        if (_stmt.isNull(_columnIndexOfFilename)) {
          _tmpFilename = null
        } else {
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
        }
        val _tmpProgress: Long
        _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _result = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  /**
   * Returns bundles for downloads whose timestamp is strictly below the given value, with no ORDER
   * BY. Example: a cutoff of 1000 returns a row stamped 999 but not one stamped 1000. Rows created
   * by add and never passed to registerDownload carry timestamp 0, so they match any positive
   * cutoff.
   */
  public override suspend fun getOlderThanSync(timestamp: Long): List<PodcastEpisodeDownloadBundle> = performSuspending(__db, true, false, { _connection ->
    val _sql: String = "SELECT * FROM podcastEpisodeDownload WHERE timestamp<?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, timestamp)
      val _columnIndexOfEpisodeId: Int = getColumnIndexOrThrow(_stmt, "episodeId")
      val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
      val _columnIndexOfFilename: Int = getColumnIndexOrThrow(_stmt, "filename")
      val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmt, "progress")
      val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _collectionEpisode: ArrayMap<String, PodcastEpisodeModel?> = ArrayMap()
      val _collectionPlayState: ArrayMap<String, PodcastEpisodePlayStateModel?> = ArrayMap()
      while (_stmt.step()) {
        val _key: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionEpisode.put(_key, null)
        val _key_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _collectionPlayState.put(_key_1, null)
      }
      _stmt.reset()
      __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _collectionEpisode)
      __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _collectionPlayState)
      val _result: MutableList<PodcastEpisodeDownloadBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastEpisodeDownloadModel
        val _tmpEpisodeId: String
        _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
        val _tmpState: Int
        _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
        val _tmpFilename: String?
        if (_stmt.isNull(_columnIndexOfFilename)) {
          _tmpFilename = null
        } else {
          _tmpFilename = _stmt.getText(_columnIndexOfFilename)
        }
        val _tmpProgress: Long
        _tmpProgress = _stmt.getLong(_columnIndexOfProgress)
        val _tmpSize: Long
        _tmpSize = _stmt.getLong(_columnIndexOfSize)
        val _tmpTimestamp: Long
        _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
        _item = PodcastEpisodeDownloadModel(_tmpEpisodeId,_tmpState,_tmpFilename,_tmpProgress,_tmpSize,_tmpTimestamp)
        val _tmpEpisodeCollection: PodcastEpisodeModel?
        val _tmpKey: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpEpisodeCollection = _collectionEpisode.get(_tmpKey)
        // An old download without its episode row fails the whole call.
        if (_tmpEpisodeCollection == null) {
          error("Relationship item 'episode' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'id'.")
        }
        val _tmpPlayStateCollection: PodcastEpisodePlayStateModel?
        val _tmpKey_1: String = _stmt.getText(_columnIndexOfEpisodeId)
        _tmpPlayStateCollection = _collectionPlayState.get(_tmpKey_1)
        if (_tmpPlayStateCollection == null) {
          error("Relationship item 'playState' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'episodeId' and entityColumn named 'episodeId'.")
        }
        val _item_1: PodcastEpisodeDownloadBundle
        _item_1 = PodcastEpisodeDownloadBundle(_item,_tmpEpisodeCollection,_tmpPlayStateCollection)
        _result.add(_item_1)
      }
      _result
    } finally {
      _stmt.close()
    }
  })

  /**
   * Emits the sum of size over all downloads and recomputes it after each change to
   * podcastEpisodeDownload. On an empty table SUM yields NULL, which getLong reads as 0. Rows from
   * add contribute 0 until setProgress stores a size.
   */
  public override fun totalSize(): Flow<Long> {
    return createFlow(__db, false, arrayOf("podcastEpisodeDownload"), { _connection ->
      val _sql: String = "SELECT SUM(size) FROM podcastEpisodeDownload"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          // An aggregate without GROUP BY returns exactly one row, holding the sum in column 0.
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Creates the row for an episode with state, progress, size and timestamp all 0 and with
   * filename left out of the column list. It runs on a writable connection inside a transaction.
   */
  public override suspend fun add(episodeId: String): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "INSERT INTO podcastEpisodeDownload (episodeId,state,progress,size,timestamp) VALUES (?,0,0,0,0)"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, episodeId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * Overwrites only state; filename, progress, size and timestamp keep their values. An id with no
   * row updates nothing and raises no error.
   */
  public override suspend fun setState(episodeId: String, stateValue: Int): Unit =
      performSuspending(__db, false, true, { _connection ->
    val _sql: String = "UPDATE podcastEpisodeDownload SET state=? WHERE episodeId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Placeholders are numbered from 1 in the order they appear in the SQL: state first, then
      // the id in the WHERE clause.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, stateValue.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, episodeId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * The only write here that does not suspend: performBlocking runs the update on the calling
   * thread and returns when it is done. Progress and size are stored together, so each call can
   * change the value totalSize emits.
   */
  public override fun setProgress(
    episodeId: String,
    progress: Long,
    size: Long,
  ): Unit = performBlocking(__db, false, true, { _connection ->
    val _sql: String = "UPDATE podcastEpisodeDownload SET progress=?,size=? WHERE episodeId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Binding order must follow the SQL: progress, then size, then episodeId.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, progress)
      _argIndex = 2
      _stmt.bindLong(_argIndex, size)
      _argIndex = 3
      _stmt.bindText(_argIndex, episodeId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * Marks a download with state 2 and sets filename and timestamp in the same statement. Progress
   * and size keep whatever setProgress last wrote. The new timestamp changes the row's place in
   * all's ordering and its position relative to getOlderThanSync's cutoff.
   */
  public override suspend fun registerDownload(
    episodeId: String,
    filename: String,
    timestamp: Long,
  ): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "UPDATE podcastEpisodeDownload SET state=2, filename=?, timestamp=? WHERE episodeId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, filename)
      _argIndex = 2
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 3
      _stmt.bindText(_argIndex, episodeId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * Removes the download row only. The episode and play-state rows are untouched, and an unknown
   * id deletes nothing.
   */
  public override suspend fun delete(episodeId: String): Unit = performSuspending(__db, false, true, { _connection ->
    val _sql: String = "DELETE FROM podcastEpisodeDownload WHERE episodeId=?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, episodeId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * Fills the values of _map with podcastEpisode rows whose id equals a key. Keys with no such row
   * keep their null value, which the callers then turn into an error. An empty map returns at once
   * without touching the database.
   */
  private fun __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection: SQLiteConnection, _map: ArrayMap<String, PodcastEpisodeModel?>) {
    val _keySet: Set<String> = _map.keys
    if (_keySet.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch in smaller batches
    if (_map.size > 999) {
      // Each key takes one placeholder, so above 999 keys recursiveFetchArrayMap splits the map
      // into smaller maps, runs this method on each and copies the filled values back into _map.
      // The false argument says the values are single models, not lists. Example: 2500 keys run as
      // batches of 999, 999 and 502.
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshippodcastEpisodeAsappWelvatoPodiumApiDbModelPodcastEpisodeModel(_connection, _tmpMap)
        Unit
      }
      return
    }
    // Builds one IN list with a placeholder per key; with three keys the WHERE clause ends in IN
    // (?,?,?).
    val _sql: String = buildString {
      append("SELECT `id`,`guid`,`origin`,`link`,`title`,`description`,`imageUrl`,`author`,`pubDate`,`duration`,`audioUrl`,`podcastTitle`,`imageSeedColor`,`new` FROM `podcastEpisode` WHERE `id` IN (")
      val _inputSize: Int = _keySet.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds keys in the map's iteration order. Order does not matter to IN, as long as each
    // placeholder gets one key.
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Looks up the key column by name. If it were absent, the method would return and leave
      // every value null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // These indices are fixed to the order of the SELECT list above, so adding or reordering
      // columns there means changing these numbers too.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfGuid: Int = 1
      val _columnIndexOfOrigin: Int = 2
      val _columnIndexOfLink: Int = 3
      val _columnIndexOfTitle: Int = 4
      val _columnIndexOfDescription: Int = 5
      val _columnIndexOfImageUrl: Int = 6
      val _columnIndexOfAuthor: Int = 7
      val _columnIndexOfPubDate: Int = 8
      val _columnIndexOfDuration: Int = 9
      val _columnIndexOfAudioUrl: Int = 10
      val _columnIndexOfPodcastTitle: Int = 11
      val _columnIndexOfImageSeedColor: Int = 12
      val _columnIndexOfNew: Int = 13
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Skips rows whose id was not requested. If two rows share an id, the later one replaces
        // the earlier.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: PodcastEpisodeModel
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
          // duration is narrowed from Long to Int, so values outside the Int range wrap.
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
          val _tmpAudioUrl: String
          _tmpAudioUrl = _stmt.getText(_columnIndexOfAudioUrl)
          val _tmpPodcastTitle: String
          _tmpPodcastTitle = _stmt.getText(_columnIndexOfPodcastTitle)
          val _tmpImageSeedColor: Int
          _tmpImageSeedColor = _stmt.getLong(_columnIndexOfImageSeedColor).toInt()
          val _tmpNew: Boolean
          // Any nonzero integer in new reads as true.
          _tmpNew = _stmt.getLong(_columnIndexOfNew).toInt() != 0
          _item_1 = PodcastEpisodeModel(_tmpId,_tmpGuid,_tmpOrigin,_tmpLink,_tmpTitle,_tmpDescription,_tmpImageUrl,_tmpAuthor,_tmpPubDate,_tmpDuration,_tmpAudioUrl,_tmpPodcastTitle,_tmpImageSeedColor,_tmpNew)
          // Replaces the null placeholder, so the caller's map lookup returns this model.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private
      /**
       * Uses the same scheme as the episode helper, for podcastEpisodePlayState keyed by
       * episodeId. Empty maps return early, large ones are split into batches, and keys without a
       * row stay null.
       */
      fun __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection: SQLiteConnection,
      _map: ArrayMap<String, PodcastEpisodePlayStateModel?>) {
    val _keySet: Set<String> = _map.keys
    if (_keySet.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch in smaller batches
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshippodcastEpisodePlayStateAsappWelvatoPodiumApiDbModelPodcastEpisodePlayStateModel(_connection, _tmpMap)
        Unit
      }
      return
    }
    val _sql: String = buildString {
      // Selects the three columns in the order that the fixed indices below assume.
      append("SELECT `episodeId`,`state`,`played` FROM `podcastEpisodePlayState` WHERE `episodeId` IN (")
      val _inputSize: Int = _keySet.size
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "episodeId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfEpisodeId: Int = 0
      val _columnIndexOfState: Int = 1
      val _columnIndexOfPlayed: Int = 2
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: PodcastEpisodePlayStateModel
          val _tmpEpisodeId: String
          _tmpEpisodeId = _stmt.getText(_columnIndexOfEpisodeId)
          val _tmpState: Int
          _tmpState = _stmt.getLong(_columnIndexOfState).toInt()
          val _tmpPlayed: Boolean
          // played is stored as an integer, and nonzero means true, matching how the WHERE
          // p.played test in allPlayedByTimestamp treats it.
          _tmpPlayed = _stmt.getLong(_columnIndexOfPlayed).toInt() != 0
          _item_1 = PodcastEpisodePlayStateModel(_tmpEpisodeId,_tmpState,_tmpPlayed)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Declares no type converters: every column read or bound here is handled directly as text or
     * an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
