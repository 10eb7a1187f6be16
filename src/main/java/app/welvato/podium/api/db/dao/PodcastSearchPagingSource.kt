/*
 * Reads one page of podcast search results into PodcastModel objects. Which rows match depends
 * only on the sourceQuery passed in. LimitOffsetPagingSource adds LIMIT and OFFSET to that query
 * for each load and hands it to convertRows. convertRows maps the same twelve columns as the
 * full-list source and then closes the statement. A change to any of the vararg tables invalidates
 * the source, and the pager then reloads.
 */
package app.welvato.podium.api.db.dao

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.PodcastModel

public class PodcastSearchPagingSource(
  sourceQuery: RoomRawQuery,
  private val __db: RoomDatabase,
  vararg tables: String,
) : LimitOffsetPagingSource<PodcastModel>(sourceQuery, __db, *tables) {
  /**
   * The query runs read-only and without a transaction. A search that matches nothing, or an
   * offset past the last match, returns an empty list.
   */
  protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
      MutableList<PodcastModel> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
    // Binds the search arguments together with the page's limit and offset, before stepping
    // starts.
    limitOffsetQuery.getBindingFunction().invoke(_stmt)
    try {
      // Looking up by name makes the mapping independent of the SELECT column order. A missing
      // column throws here, before any row is built.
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
        // getLong followed by toInt converts the stored integer to the Int field of the model. A
        // stored value of 0 becomes 0.
        _tmpImageSeedColor = _stmt.getLong(_columnIndexOfImageSeedColor).toInt()
        val _tmpLanguageCode: String
        _tmpLanguageCode = _stmt.getText(_columnIndexOfLanguageCode)
        val _tmpFileSize: Long
        // fileSize stays a Long, so sizes above the Int range keep their full value.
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
      // Closing the statement here covers both a normal return of the list and an exception thrown
      // during mapping.
      _stmt.close()
    }
  }
}
