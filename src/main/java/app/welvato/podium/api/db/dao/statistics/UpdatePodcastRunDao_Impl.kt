package app.welvato.podium.api.db.dao.statistics

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import app.welvato.podium.api.db.model.statistics.UpdatePodcastRunModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class UpdatePodcastRunDao_Impl(
  __db: RoomDatabase,
) : UpdatePodcastRunDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override suspend fun insert(run: UpdatePodcastRunModel): Unit = performSuspending(__db,
      false, true, { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("INSERT OR REPLACE INTO statisticsUpdatePodcastRun (timestamp,dataUsage) VALUES (?,?)")
    try {
      _stmt.bindLong(1, run.timestamp)
      _stmt.bindLong(2, run.dataUsage)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  /**
   * AVG gives NULL without rows, which getLong reads as 0.
   */
  public override fun averageDataUsage(): Flow<Long> =
      createFlow(__db, false, arrayOf("statisticsUpdatePodcastRun"), { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT AVG(dataUsage) FROM statisticsUpdatePodcastRun")
    try {
      if (_stmt.step()) _stmt.getLong(0) else 0L
    } finally {
      _stmt.close()
    }
  })

  public override suspend fun cleanUp(timestamp: Long): Unit = performSuspending(__db, false, true,
      { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM statisticsUpdatePodcastRun WHERE timestamp<?")
    try {
      _stmt.bindLong(1, timestamp)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  public override suspend fun clear(): Unit = performSuspending(__db, false, true, { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM statisticsUpdatePodcastRun")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  })

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
