/*
 * Implements ListDao with raw SQL run against the RoomDatabase. Both paged queries put system
 * lists first and then order by id. LimitOffsetPagingSource reruns them in slices and invalidates
 * itself when the tables it names change. get is a Flow that re-queries on changes to list, and
 * the writes run as suspended statements in transactions.
 */
package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.performSuspending

import app.welvato.podium.api.db.model.ListContainsBundle
import app.welvato.podium.api.db.model.ListModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class ListDao_Impl(
  __db: RoomDatabase,
) : ListDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override fun all(): PagingSource<Int, ListModel> {
    // isSystemList DESC puts rows holding 1 ahead of rows holding 0; ties fall back to ascending
    // id.
    val _rawQuery: RoomRawQuery =
        RoomRawQuery("SELECT * FROM list ORDER BY isSystemList DESC, id ASC")
    return object : LimitOffsetPagingSource<ListModel>(_rawQuery, __db, "list") {
      // convertRows receives the query with LIMIT and OFFSET already applied and reads each row
      // with readList. The flags true, false ask for a read-only connection outside a transaction.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          MutableList<ListModel> = performSuspending(__db, true, false, { _connection ->
        _connection.queryAll(limitOffsetQuery.sql, limitOffsetQuery.getBindingFunction(), ::readList)
      })
    }
  }

  /**
   * Each row is a list's columns followed by `contains`.
   */
  public override fun allContaining(contentId: String): PagingSource<Int, ListContainsBundle> {
    val _rawQuery: RoomRawQuery = RoomRawQuery("SELECT *, EXISTS(SELECT 1 FROM listItem WHERE listItem.listId = list.id AND listItem.contentId = ?) AS `contains` FROM list ORDER BY isSystemList DESC, id ASC",
        { _stmt -> _stmt.bindText(1, contentId) })
    // Also watching listItem keeps the contains flag current when items are added or removed.
    return object : LimitOffsetPagingSource<ListContainsBundle>(_rawQuery, __db, "list",
        "listItem") {
      // contains is read at index 7, so this relies on the list table's own columns filling
      // indexes 0 to 6 ahead of it; a column added to list would shift it.
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int):
          MutableList<ListContainsBundle> = performSuspending(__db, true, false, { _connection ->
        _connection.queryAll(limitOffsetQuery.sql, limitOffsetQuery.getBindingFunction(),
            { _stmt -> ListContainsBundle(readList(_stmt), _stmt.getLong(7) != 0L) })
      })
    }
  }

  /**
   * firstOrNull yields null for an unknown id rather than throwing.
   */
  public override fun get(listId: Int): Flow<ListModel?> =
      createFlow(__db, false, arrayOf("list"), { _connection ->
    _connection.queryAll("SELECT * FROM list WHERE id=?", { bindLong(1, listId.toLong()) },
        ::readList).firstOrNull()
  })

  /**
   * A new list starts with zero items, no images and as a user list, and the database assigns its
   * id.
   */
  public override suspend fun create(name: String, description: String, createdAt: Long): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("INSERT INTO list (name,description,itemCount,imageUrls,createdAt,isSystemList) VALUES (?,?,0,NULL,?,0)") {
      bindText(1, name)
      bindText(2, description)
      bindLong(3, createdAt)
    }
  })

  public override suspend fun update(listId: Int, name: String, description: String): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE list SET name=?, description=? WHERE id=?") {
      bindText(1, name)
      bindText(2, description)
      bindLong(3, listId.toLong())
    }
  })

  public override suspend fun delete(listId: Int): Unit = performSuspending(__db, false, true,
      { _connection ->
    _connection.execute("DELETE FROM list WHERE id=?") { bindLong(1, listId.toLong()) }
  })

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
