/*
 * Turns SQLite rows into models and loads related rows for the DAO implementations. execute and
 * queryAll each wrap one prepared statement and always close it. The read functions map one row to
 * a model. The fetch functions fill an ArrayMap of keys with matching rows of one table through
 * fetchRelationship, which builds a single IN query or splits oversized maps into batches.
 */
package app.welvato.podium.api.db.dao

import androidx.collection.ArrayMap
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.ListItemModel
import app.welvato.podium.api.db.model.ListModel
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel
import app.welvato.podium.api.db.model.PodcastHistoryModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.db.model.PodcastSubscriptionModel

/*
 * Row readers and relation fetchers shared by the DAO implementations. A reader takes the columns
 * from index 0 in the order of the table's CREATE statement, which is also the order of
 * `SELECT *` and `SELECT t.*` on that table.
 */

internal fun readPodcast(_stmt: SQLiteStatement): PodcastModel =
    PodcastModel(_stmt.getText(0),_stmt.getText(1),_stmt.getText(2),_stmt.getText(3),_stmt.getText(4),_stmt.getText(5),_stmt.getLong(6).toInt(),_stmt.getText(7),_stmt.getLong(8),_stmt.getText(9),_stmt.getLong(10).toInt(),_stmt.getLong(11).toInt())

/**
 * Column 6 may be NULL and becomes a null String; column 13 is a flag read as != 0.
 */
internal fun readPodcastEpisode(_stmt: SQLiteStatement): PodcastEpisodeModel =
    PodcastEpisodeModel(_stmt.getText(0),_stmt.getText(1),_stmt.getText(2),_stmt.getText(3),_stmt.getText(4),_stmt.getText(5),if (_stmt.isNull(6)) null else _stmt.getText(6),_stmt.getText(7),_stmt.getLong(8),_stmt.getLong(9).toInt(),_stmt.getText(10),_stmt.getText(11),_stmt.getLong(12).toInt(),_stmt.getLong(13).toInt() != 0)

internal fun readPlayState(_stmt: SQLiteStatement): PodcastEpisodePlayStateModel =
    PodcastEpisodePlayStateModel(_stmt.getText(0),_stmt.getLong(1).toInt(),_stmt.getLong(2).toInt() != 0)

/**
 * Only column 2 is checked for NULL; the other Long columns are read as they are.
 */
internal fun readDownload(_stmt: SQLiteStatement): PodcastEpisodeDownloadModel =
    PodcastEpisodeDownloadModel(_stmt.getText(0),_stmt.getLong(1).toInt(),if (_stmt.isNull(2)) null else _stmt.getText(2),_stmt.getLong(3),_stmt.getLong(4),_stmt.getLong(5))

internal fun readHistory(_stmt: SQLiteStatement): PodcastHistoryModel =
    PodcastHistoryModel(_stmt.getLong(0).toInt(),_stmt.getText(1),_stmt.getText(2),_stmt.getLong(3))

/**
 * Column order matches the insert in PodcastSubscriptionDao_Impl.subscribe; columns 1 and 2 are
 * flags stored as 1 or 0.
 */
internal fun readSubscription(_stmt: SQLiteStatement): PodcastSubscriptionModel =
    PodcastSubscriptionModel(_stmt.getText(0),_stmt.getLong(1).toInt() != 0,_stmt.getLong(2).toInt() != 0,_stmt.getLong(3),_stmt.getLong(4).toInt(),_stmt.getText(5),_stmt.getText(6),_stmt.getText(7))

/**
 * Column 4 is nullable and column 6 is a flag.
 */
internal fun readList(_stmt: SQLiteStatement): ListModel =
    ListModel(_stmt.getLong(0).toInt(),_stmt.getText(1),_stmt.getText(2),_stmt.getLong(3).toInt(),if (_stmt.isNull(4)) null else _stmt.getText(4),_stmt.getLong(5),_stmt.getLong(6).toInt() != 0)

internal fun readListItem(_stmt: SQLiteStatement): ListItemModel =
    ListItemModel(_stmt.getLong(0).toInt(),_stmt.getLong(1).toInt(),_stmt.getText(2),_stmt.getLong(3).toInt() != 0,_stmt.getLong(4).toInt())

/**
 * Prepares [sql], binds its arguments with [bind], runs it to the end and closes it.
 */
internal fun SQLiteConnection.execute(sql: String, bind: SQLiteStatement.() -> Unit = {}) {
  val _stmt: SQLiteStatement = prepare(sql)
  try {
    _stmt.bind()
    // One step runs a statement that returns no rows; any rows it would return are not read.
    _stmt.step()
  } finally {
    // finally closes the statement even when binding or stepping throws.
    _stmt.close()
  }
}

/**
 * Prepares [sql], binds its arguments with [bind] and reads every row with [read].
 */
internal fun <T> SQLiteConnection.queryAll(
  sql: String,
  bind: SQLiteStatement.() -> Unit = {},
  read: (SQLiteStatement) -> T,
): MutableList<T> {
  val _stmt: SQLiteStatement = prepare(sql)
  try {
    _stmt.bind()
    val _result: MutableList<T> = mutableListOf()
    // step returns false after the last row, so a query with no match gives an empty list, which
    // some callers turn into null with firstOrNull.
    while (_stmt.step()) {
      _result.add(read(_stmt))
    }
    return _result
  } finally {
    _stmt.close()
  }
}

internal fun fetchPodcastRelationship(_connection: SQLiteConnection, _map: ArrayMap<String, PodcastModel?>) =
    fetchRelationship(_connection, _map, "podcast", "origin", ::readPodcast)

internal fun fetchPodcastEpisodeRelationship(_connection: SQLiteConnection, _map: ArrayMap<String, PodcastEpisodeModel?>) =
    fetchRelationship(_connection, _map, "podcastEpisode", "id", ::readPodcastEpisode)

internal fun fetchPlayStateRelationship(_connection: SQLiteConnection, _map: ArrayMap<String, PodcastEpisodePlayStateModel?>) =
    fetchRelationship(_connection, _map, "podcastEpisodePlayState", "episodeId", ::readPlayState)

internal fun fetchDownloadRelationship(_connection: SQLiteConnection, _map: ArrayMap<String, PodcastEpisodeDownloadModel?>) =
    fetchRelationship(_connection, _map, "podcastEpisodeDownload", "episodeId", ::readDownload)

/**
 * Fills each map value with the row of [table] whose [keyColumn] equals the key. Keys with no
 * matching row keep their null value.
 */
private fun <V> fetchRelationship(
  _connection: SQLiteConnection,
  _map: ArrayMap<String, V?>,
  table: String,
  keyColumn: String,
  read: (SQLiteStatement) -> V,
) {
  // Nothing to look up; returning early also avoids an IN () with no placeholders.
  if (_map.isEmpty()) {
    return
  }
  // Too many keys for one statement: fetch in smaller batches
  if (_map.size > 999) {
    // recursiveFetchArrayMap hands this function smaller maps of at most 999 keys and copies their
    // results back into _map.
    recursiveFetchArrayMap(_map, false) { _tmpMap ->
      fetchRelationship(_connection, _tmpMap, table, keyColumn, read)
    }
    return
  }
  // Example: 3 keys for podcast by origin give SELECT * FROM `podcast` WHERE `origin` IN (?,?,?).
  val _sql: String = buildString {
    append("SELECT * FROM `$table` WHERE `$keyColumn` IN (")
    appendPlaceholders(this, _map.size)
    append(")")
  }
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    // Binding walks the keys in map order, filling placeholders from index 1.
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    // Finds the key column by name in the result, since SELECT * places it where the table defines
    // it.
    val _itemKeyIndex: Int = getColumnIndex(_stmt, keyColumn)
    while (_stmt.step()) {
      val _tmpKey: String = _stmt.getText(_itemKeyIndex)
      // Only keys that were asked for are filled; if two rows share a key, the later one replaces
      // the earlier.
      if (_map.containsKey(_tmpKey)) {
        _map.put(_tmpKey, read(_stmt))
      }
    }
  } finally {
    _stmt.close()
  }
}
