/*
 * Implements the podcast table's queries over a Room database. Paged and flow reads go through
 * paging sources or Room's createFlow, while one-shot reads and writes run through
 * performSuspending, and writes run inside a transaction. Rows are turned into models by
 * readPodcast from Relations.kt, and insert binds the columns in the same order that reader
 * expects.
 */
package app.welvato.podium.api.db.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending

import app.welvato.podium.api.db.model.PodcastModel

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

public class PodcastDao_Impl(
  __db: RoomDatabase,
) : PodcastDao {
  private val __db: RoomDatabase

  /**
   * Writes an existing podcast row from a model; update goes through it.
   */
  private val __updateAdapterOfPodcastModel: PodcastUpdateAdapter = PodcastUpdateAdapter()
  init {
    this.__db = __db
  }

  public override fun all(): PagingSource<Int, PodcastModel> =
      PodcastAllPagingSource(RoomRawQuery("SELECT * FROM podcast ORDER BY title ASC"), __db,
      "podcast")

  /**
   * Read-only and outside a transaction; returns an empty list when no podcast is stored.
   */
  public override suspend fun allSync(): List<PodcastModel> = performSuspending(__db, true, false,
      { _connection ->
    _connection.queryAll("SELECT * FROM podcast ORDER BY title ASC", read = ::readPodcast)
  })

  public override fun search(query: String): PagingSource<Int, PodcastModel> {
    // ?1 appears three times but is bound once, so a query of "news" matches a row whose title,
    // overrideTitle or author contains news anywhere.
    val _rawQuery: RoomRawQuery = RoomRawQuery("SELECT * FROM podcast WHERE title LIKE '%' || ?1 || '%' OR overrideTitle LIKE '%' || ?1 || '%' OR author LIKE '%' || ?1 || '%' ORDER BY title ASC",
        { _stmt -> _stmt.bindText(1, query) })
    return PodcastSearchPagingSource(_rawQuery, __db, "podcast")
  }

  /**
   * Re-runs whenever the podcast table changes and emits null while no row has this origin.
   */
  public override fun get(origin: String): Flow<PodcastModel?> =
      createFlow(__db, false, arrayOf("podcast"), { _connection ->
    _connection.queryAll("SELECT * FROM podcast WHERE origin=?", { bindText(1, origin) },
        ::readPodcast).firstOrNull()
  })

  /**
   * OR ABORT: a podcast that is already stored makes the insert fail instead of replacing it.
   */
  public override suspend fun insert(podcast: PodcastModel): Unit = performSuspending(__db, false,
      true, { _connection ->
    _connection.execute("INSERT OR ABORT INTO `podcast` (`origin`,`link`,`title`,`description`,`author`,`imageUrl`,`imageSeedColor`,`languageCode`,`fileSize`,`overrideTitle`,`skipBeginning`,`skipEnding`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)") {
      bindText(1, podcast.origin)
      bindText(2, podcast.link)
      bindText(3, podcast.title)
      bindText(4, podcast.description)
      bindText(5, podcast.author)
      bindText(6, podcast.imageUrl)
      // Int fields are widened to Long for binding; readPodcast narrows columns 6, 10 and 11 back
      // with toInt.
      bindLong(7, podcast.imageSeedColor.toLong())
      bindText(8, podcast.languageCode)
      bindLong(9, podcast.fileSize)
      bindText(10, podcast.overrideTitle)
      bindLong(11, podcast.skipBeginning.toLong())
      bindLong(12, podcast.skipEnding.toLong())
    }
  })

  public override suspend fun update(podcast: PodcastModel): Unit = performSuspending(__db, false,
      true, { _connection ->
    __updateAdapterOfPodcastModel.handle(_connection, podcast)
    // Returns Unit explicitly so the block's value matches the method's Unit result.
    Unit
  })

  /**
   * The foreign keys cascade from podcast to its episodes and subscription, and from the episodes
   * to their play states and history. Download rows have no foreign key and stay.
   */
  public override suspend fun delete(origin: String): Unit = performSuspending(__db, false, true,
      { _connection ->
    _connection.execute("DELETE FROM podcast WHERE origin=?") { bindText(1, origin) }
  })

  public companion object {
    // Empty: every column maps to a String, Int or Long without a type converter.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
