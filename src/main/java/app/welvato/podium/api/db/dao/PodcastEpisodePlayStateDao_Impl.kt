/*
 * Writes the per-episode play state rows: initState creates a row, and the other two methods
 * update fields of an existing one.
 */
package app.welvato.podium.api.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

import kotlin.reflect.KClass

public class PodcastEpisodePlayStateDao_Impl(
  __db: RoomDatabase,
) : PodcastEpisodePlayStateDao {
  private val __db: RoomDatabase
  init {
    this.__db = __db
  }

  public override suspend fun initState(episodeId: String): Unit = performSuspending(__db, false,
      true, { _connection ->
    _connection.execute("INSERT OR IGNORE INTO podcastEpisodePlayState (episodeId,state,played) VALUES (?,0,0)") {
      bindText(1, episodeId)
    }
  })

  /**
   * An UPDATE changes nothing when the episode has no play state row, so initState must run first
   * for the value to be kept.
   */
  public override suspend fun saveState(episodeId: String, state: Int): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastEpisodePlayState SET state=? WHERE episodeId=?") {
      bindLong(1, state.toLong())
      bindText(2, episodeId)
    }
  })

  public override suspend fun savePlayed(episodeId: String, played: Boolean): Unit =
      performSuspending(__db, false, true, { _connection ->
    _connection.execute("UPDATE podcastEpisodePlayState SET played=? WHERE episodeId=?") {
      // played is stored as 1 or 0, which readPlayState turns back into a Boolean with != 0.
      bindLong(1, if (played) 1L else 0L)
      bindText(2, episodeId)
    }
  })

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
