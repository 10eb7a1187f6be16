/*
 * Loads pages of podcast rows as PodcastModel objects for a Room LimitOffsetPagingSource. For each
 * load, the base class wraps sourceQuery with LIMIT and OFFSET and passes the result to
 * convertRows. convertRows binds that query, finds the twelve columns by name and builds one model
 * per row in query order. The base class watches the vararg tables and invalidates the source when
 * they change.
 */
package app.welvato.podium.api.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastModel

public class PodcastAllPagingSource(
  sourceQuery: RoomRawQuery,
  private val __db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<PodcastModel>(sourceQuery, __db, *tables) {
  /**
   * Runs the read as read-only and outside a transaction through performSuspending. The list keeps
   * the row order the query returns, and a page past the last row comes back as an empty list.
   */
  protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
      MutableList<PodcastModel> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    // Binding has to happen before the first step so that the limit, offset and any query
    // arguments are in place when rows are read.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    try {
      // Each column position is looked up once here, not once per row. If the result has no column
      // by one of these names, this throws before any row is read.
      val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
      val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "link")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
      val _columnIndexOfImageSeedColor: Int = getColumnIndexOrThrow(_stmt, "imageSeedColor")
      val _columnIndexOfLanguageCode: Int = getColumnIndexOrThrow(_stmt, "languageCode")
      val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
      val _columnIndexOfOverrideTitle: Int = getColumnIndexOrThrow(_stmt, "overrideTitle")
      val _columnIndexOfSkipBeginning: Int = getColumnIndexOrThrow(_stmt, "skipBeginning")
      val _columnIndexOfSkipEnding: Int = getColumnIndexOrThrow(_stmt, "skipEnding")
      val _result: MutableList<PodcastModel> = mutableListOf()
      while (_stmt.step()) {
        val _item: PodcastModel
        val _tmpOrigin: String
        _tmpOrigin = _stmt.getText(_columnIndexOfOrigin)
        val _tmpLink: String
        _tmpLink = _stmt.getText(_columnIndexOfLink)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpDescription: String
        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
        val _tmpAuthor: String
        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
        val _tmpImageUrl: String
        _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
        val _tmpImageSeedColor: Int
        // INTEGER columns are read as 64-bit values and narrowed to the Int the model expects. For
        // example, a stored seed color of -16777216 comes back as the same Int.
        _tmpImageSeedColor = _stmt.getLong(_columnIndexOfImageSeedColor).toInt()
        val _tmpLanguageCode: String
        _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode)
        val _tmpFileSize: Long
        _tmpFileSize = _stmt.getLong(_columnIndexOfFileSize)
        val _tmpOverrideTitle: String
        _tmpOverrideTitle = _stmt.getText(_columnIndexOfOverrideTitle)
        val _tmpSkipBeginning: Int
        _tmpSkipBeginning = _stmt.getLong(_columnIndexOfSkipBeginning).toInt()
        val _tmpSkipEnding: Int
        _tmpSkipEnding = _stmt.getLong(_columnIndexOfSkipEnding).toInt()
        _item =
            PodcastModel(_tmpOrigin,_tmpLink,_tmpTitle,_tmpDescription,_tmpAuthor,_tmpImageUrl,_tmpImageSeedColor,_tmpLanguageCode,_tmpFileSize,_tmpOverrideTitle,_tmpSkipBeginning,_tmpSkipEnding)
        _result.add(_item)
      }
      _result
    } finally {
      // The statement is closed in finally, so it is released whether the loop ends normally or a
      // lookup or read throws.
      _stmt.close()
    }
  }
}
