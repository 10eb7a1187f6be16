/*
 * Builds the database that stores podcasts, episodes, play state, history, subscriptions,
 * downloads, user lists and update-run statistics, all on top of Room's base database class. When
 * Room opens the file, it calls createOpenDelegate for an object that creates the nine tables,
 * turns on foreign keys for each connection, and checks an existing file's tables against the
 * expected columns and foreign keys. createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables each list the same nine tables by name. Adding or
 * renaming a table means changing all five in step. Every DAO is built once, on first request, and
 * gets this database as its only constructor argument.
 */
package app.welvato.podium.api.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import app.welvato.podium.api.db.dao.ListDao
import app.welvato.podium.api.db.dao.ListDao_Impl
import app.welvato.podium.api.db.dao.ListItemDao
import app.welvato.podium.api.db.dao.ListItemDao_Impl
import app.welvato.podium.api.db.dao.PodcastDao
import app.welvato.podium.api.db.dao.PodcastDao_Impl
import app.welvato.podium.api.db.dao.PodcastEpisodeDao
import app.welvato.podium.api.db.dao.PodcastEpisodeDao_Impl
import app.welvato.podium.api.db.dao.PodcastEpisodeDownloadDao
import app.welvato.podium.api.db.dao.PodcastEpisodeDownloadDao_Impl
import app.welvato.podium.api.db.dao.PodcastEpisodePlayStateDao
import app.welvato.podium.api.db.dao.PodcastEpisodePlayStateDao_Impl
import app.welvato.podium.api.db.dao.PodcastHistoryDao
import app.welvato.podium.api.db.dao.PodcastHistoryDao_Impl
import app.welvato.podium.api.db.dao.PodcastSubscriptionDao
import app.welvato.podium.api.db.dao.PodcastSubscriptionDao_Impl
import app.welvato.podium.api.db.dao.statistics.UpdatePodcastRunDao
import app.welvato.podium.api.db.dao.statistics.UpdatePodcastRunDao_Impl

import kotlin.reflect.KClass

/**
 * Subclass of AppDatabase that provides its DAO accessors and its schema hooks. A single instance
 * owns one object of each of the nine DAO types.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so threads calling podcasts() for the first time at the
   * same moment still share one PodcastDao_Impl. Passing this gives the DAO the database it runs
   * its statements through.
   */
  private val podcastDaoLazy: Lazy<PodcastDao> = lazy {
    PodcastDao_Impl(this)
  }

  /**
   * Same pattern as podcastDaoLazy: the episode DAO is built on the first podcastEpisodes() call
   * and reused after that.
   */
  private val podcastEpisodeDaoLazy: Lazy<PodcastEpisodeDao> = lazy {
    PodcastEpisodeDao_Impl(this)
  }

  private val podcastEpisodeDownloadDaoLazy: Lazy<PodcastEpisodeDownloadDao> = lazy {
    PodcastEpisodeDownloadDao_Impl(this)
  }

  /**
   * Holds the DAO for the podcastEpisodePlayState table. It is built only when
   * podcastEpisodePlayStates() is first called.
   */
  private val podcastEpisodePlayStateDaoLazy: Lazy<PodcastEpisodePlayStateDao> = lazy {
    PodcastEpisodePlayStateDao_Impl(this)
  }

  private val podcastHistoryDaoLazy: Lazy<PodcastHistoryDao> = lazy {
    PodcastHistoryDao_Impl(this)
  }

  private val podcastSubscriptionDaoLazy: Lazy<PodcastSubscriptionDao> = lazy {
    PodcastSubscriptionDao_Impl(this)
  }

  private val listDaoLazy: Lazy<ListDao> = lazy {
    ListDao_Impl(this)
  }

  private val listItemDaoLazy: Lazy<ListItemDao> = lazy {
    ListItemDao_Impl(this)
  }

  /**
   * The statistics DAO lives in its own package but is held and created the same way as the
   * others.
   */
  private val updatePodcastRunDaoLazy: Lazy<UpdatePodcastRunDao> = lazy {
    UpdatePodcastRunDao_Impl(this)
  }

  /**
   * Room uses the returned delegate to create, open, migrate and validate the file. The
   * constructor receives 13 as the schema version plus two identity strings. Room compares the
   * hash stored in room_master_table with these strings to decide whether the tables need
   * checking.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(13,
        "ace7664e8b876bce03669484e4b2521d", "8bb3c029be7b68ad530b462bcf81d67a") {
      // Runs on a file with no schema yet. Because of IF NOT EXISTS, a table that already exists
      // is left alone rather than raising an error. Parent tables (podcast, podcastEpisode, list)
      // are created before the tables that reference them.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Keyed by origin, one row per podcast. Every column is NOT NULL, so writing a null value
        // for any field fails with a constraint error.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcast` (`origin` TEXT NOT NULL, `link` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `author` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `imageSeedColor` INTEGER NOT NULL, `languageCode` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `overrideTitle` TEXT NOT NULL, `skipBeginning` INTEGER NOT NULL, `skipEnding` INTEGER NOT NULL, PRIMARY KEY(`origin`))")
        // imageUrl is the only nullable column. With foreign keys on (see onOpen), deleting a
        // podcast deletes its episodes. Example: deleting the podcast with origin X removes every
        // episode whose origin is X. That in turn removes their play-state and history rows
        // through the cascades below.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastEpisode` (`id` TEXT NOT NULL, `guid` TEXT NOT NULL, `origin` TEXT NOT NULL, `link` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT, `author` TEXT NOT NULL, `pubDate` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `audioUrl` TEXT NOT NULL, `podcastTitle` TEXT NOT NULL, `imageSeedColor` INTEGER NOT NULL, `new` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`origin`) REFERENCES `podcast`(`origin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // episodeId is both the primary key and the foreign key, so each episode has at most one
        // play-state row. That row disappears with its episode.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastEpisodePlayState` (`episodeId` TEXT NOT NULL, `state` INTEGER NOT NULL, `played` INTEGER NOT NULL, PRIMARY KEY(`episodeId`), FOREIGN KEY(`episodeId`) REFERENCES `podcastEpisode`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The autoincrement id allows many history rows per episode. Only episodeId is tied to
        // podcastEpisode; origin is a plain text column with no foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `origin` TEXT NOT NULL, `episodeId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`episodeId`) REFERENCES `podcastEpisode`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Keyed by origin, so each podcast has at most one subscription. The subscription is
        // deleted when the podcast row is. The cache columns are TEXT NOT NULL, so a missing value
        // has to be written as some non-null text.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastSubscription` (`origin` TEXT NOT NULL, `enableNotifications` INTEGER NOT NULL, `enableAutoDownload` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `newEpisodes` INTEGER NOT NULL, `cacheETag` TEXT NOT NULL, `cacheLastModified` TEXT NOT NULL, `cacheContentLength` TEXT NOT NULL, PRIMARY KEY(`origin`), FOREIGN KEY(`origin`) REFERENCES `podcast`(`origin`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // This table has no foreign key, so its rows are not removed by the episode cascades.
        // filename is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `podcastEpisodeDownload` (`episodeId` TEXT NOT NULL, `state` INTEGER NOT NULL, `filename` TEXT, `progress` INTEGER NOT NULL, `size` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`episodeId`))")
        // ids come from AUTOINCREMENT, so SQLite does not reuse the id of a deleted list.
        // imageUrls may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `itemCount` INTEGER NOT NULL, `imageUrls` TEXT, `createdAt` INTEGER NOT NULL, `isSystemList` INTEGER NOT NULL)")
        // Deleting a list deletes its items. contentId has no foreign key, so the schema never
        // checks it against podcast or episode rows.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `listItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `listId` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `isPodcast` INTEGER NOT NULL, `position` INTEGER NOT NULL, FOREIGN KEY(`listId`) REFERENCES `list`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The timestamp is the primary key, so two runs recorded with the same timestamp collide
        // on insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `statisticsUpdatePodcastRun` (`timestamp` INTEGER NOT NULL, `dataUsage` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))")
        // Room reads this bookkeeping table when opening the file. dropAllTables and
        // clearAllTables leave it out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row. Its hash is the same string passed
        // as the delegate's second argument.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ace7664e8b876bce03669484e4b2521d')")
      }

      // Drops only the nine data tables, with IF EXISTS so a file holding just part of the schema
      // does not fail. room_master_table is kept.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `podcast`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastEpisode`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastEpisodePlayState`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastHistory`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastSubscription`")
        connection.execSQL("DROP TABLE IF EXISTS `podcastEpisodeDownload`")
        connection.execSQL("DROP TABLE IF EXISTS `list`")
        connection.execSQL("DROP TABLE IF EXISTS `listItem`")
        connection.execSQL("DROP TABLE IF EXISTS `statisticsUpdatePodcastRun`")
      }

      // Nothing is seeded after creation, so every table, including list, starts with no rows.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs for each connection that is opened.
      public override fun onOpen(connection: SQLiteConnection) {
        // SQLite keeps foreign-key enforcement off by default and sets it per connection. Without
        // this line, none of the ON DELETE CASCADE clauses above would fire, and orphan rows could
        // be inserted.
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up change tracking on this connection so that observers of the tables in
        // createInvalidationTracker learn about writes.
        internalInitInvalidationTracker(connection)
      }

      // Called before any Migration runs, so that Room's FTS sync triggers are removed while the
      // tables change.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work follows a migration. The next step is schema validation in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks each table in turn. It builds the expected TableInfo (columns by name, foreign
      // keys, indices) and compares it with what read() finds in the file. It returns a failed
      // result at the first mismatch, with a message showing both sides. Later tables are not
      // checked once one fails.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsPodcast: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, declared type, notNull, primary-key position, default
        // value and origin. A position of 1 marks origin as the first (and only) primary-key
        // column; 0 means the column is not part of the key.
        _columnsPodcast.put("origin", TableInfo.Column("origin", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("author", TableInfo.Column("author", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("imageSeedColor", TableInfo.Column("imageSeedColor", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("languageCode", TableInfo.Column("languageCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("fileSize", TableInfo.Column("fileSize", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("overrideTitle", TableInfo.Column("overrideTitle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("skipBeginning", TableInfo.Column("skipBeginning", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcast.put("skipEnding", TableInfo.Column("skipEnding", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty because the podcast table declares no foreign keys and createAllTables makes no
        // indices for it.
        val _foreignKeysPodcast: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPodcast: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcast: TableInfo = TableInfo("podcast", _columnsPodcast, _foreignKeysPodcast,
            _indicesPodcast)
        // Reads the live definition of the table from the open connection, so the comparison
        // reflects the file on disk.
        val _existingPodcast: TableInfo = read(connection, "podcast")
        // Any difference in column type, nullability, key position or foreign keys leads to the
        // failure return below.
        if (!_infoPodcast.equals(_existingPodcast)) {
          // The message names the table and its model class, then prints the expected TableInfo
          // and the found TableInfo. trimMargin strips everything up to each leading | character.
          return ValidationResult(false, """
              |podcast(app.welvato.podium.api.db.model.PodcastModel).
              | Expected:
              |""".trimMargin() + _infoPodcast + """
              |
              | Found:
              |""".trimMargin() + _existingPodcast)
        }
        val _columnsPodcastEpisode: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastEpisode.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("guid", TableInfo.Column("guid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("link", TableInfo.Column("link", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // notNull is false here, matching the plain `imageUrl TEXT` declaration. Marking it true
        // would make every existing file fail validation.
        _columnsPodcastEpisode.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("author", TableInfo.Column("author", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("pubDate", TableInfo.Column("pubDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("duration", TableInfo.Column("duration", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("audioUrl", TableInfo.Column("audioUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("podcastTitle", TableInfo.Column("podcastTitle", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("imageSeedColor", TableInfo.Column("imageSeedColor", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisode.put("new", TableInfo.Column("new", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPodcastEpisode: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. This matches ON DELETE CASCADE ON UPDATE NO ACTION on
        // origin in the CREATE statement.
        _foreignKeysPodcastEpisode.add(TableInfo.ForeignKey("podcast", "CASCADE", "NO ACTION",
            listOf("origin"), listOf("origin")))
        val _indicesPodcastEpisode: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastEpisode: TableInfo = TableInfo("podcastEpisode", _columnsPodcastEpisode,
            _foreignKeysPodcastEpisode, _indicesPodcastEpisode)
        val _existingPodcastEpisode: TableInfo = read(connection, "podcastEpisode")
        if (!_infoPodcastEpisode.equals(_existingPodcastEpisode)) {
          return ValidationResult(false, """
              |podcastEpisode(app.welvato.podium.api.db.model.PodcastEpisodeModel).
              | Expected:
              |""".trimMargin() + _infoPodcastEpisode + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastEpisode)
        }
        val _columnsPodcastEpisodePlayState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastEpisodePlayState.put("episodeId", TableInfo.Column("episodeId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodePlayState.put("state", TableInfo.Column("state", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodePlayState.put("played", TableInfo.Column("played", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPodcastEpisodePlayState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Links podcastEpisodePlayState.episodeId to podcastEpisode.id. This must match the clause
        // in the CREATE statement, or validation fails.
        _foreignKeysPodcastEpisodePlayState.add(TableInfo.ForeignKey("podcastEpisode", "CASCADE",
            "NO ACTION", listOf("episodeId"), listOf("id")))
        val _indicesPodcastEpisodePlayState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastEpisodePlayState: TableInfo = TableInfo("podcastEpisodePlayState",
            _columnsPodcastEpisodePlayState, _foreignKeysPodcastEpisodePlayState,
            _indicesPodcastEpisodePlayState)
        val _existingPodcastEpisodePlayState: TableInfo = read(connection,
            "podcastEpisodePlayState")
        if (!_infoPodcastEpisodePlayState.equals(_existingPodcastEpisodePlayState)) {
          return ValidationResult(false, """
              |podcastEpisodePlayState(app.welvato.podium.api.db.model.PodcastEpisodePlayStateModel).
              | Expected:
              |""".trimMargin() + _infoPodcastEpisodePlayState + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastEpisodePlayState)
        }
        // The id column is an INTEGER primary key at position 1, as AUTOINCREMENT requires.
        val _columnsPodcastHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastHistory.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastHistory.put("episodeId", TableInfo.Column("episodeId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPodcastHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // This is the only foreign key expected for podcastHistory. If a foreign key were declared
        // on origin in the file, the sets would differ and validation would fail.
        _foreignKeysPodcastHistory.add(TableInfo.ForeignKey("podcastEpisode", "CASCADE", "NO ACTION",
            listOf("episodeId"), listOf("id")))
        val _indicesPodcastHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastHistory: TableInfo = TableInfo("podcastHistory", _columnsPodcastHistory,
            _foreignKeysPodcastHistory, _indicesPodcastHistory)
        val _existingPodcastHistory: TableInfo = read(connection, "podcastHistory")
        if (!_infoPodcastHistory.equals(_existingPodcastHistory)) {
          return ValidationResult(false, """
              |podcastHistory(app.welvato.podium.api.db.model.PodcastHistoryModel).
              | Expected:
              |""".trimMargin() + _infoPodcastHistory + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastHistory)
        }
        // Expected layout of podcastSubscription: eight NOT NULL columns, with origin at key
        // position 1.
        val _columnsPodcastSubscription: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastSubscription.put("origin", TableInfo.Column("origin", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("enableNotifications", TableInfo.Column("enableNotifications",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("enableAutoDownload", TableInfo.Column("enableAutoDownload",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("lastUpdate", TableInfo.Column("lastUpdate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("newEpisodes", TableInfo.Column("newEpisodes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("cacheETag", TableInfo.Column("cacheETag", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The cache columns are expected as TEXT NOT NULL, the same as in the CREATE statement.
        _columnsPodcastSubscription.put("cacheLastModified",
            TableInfo.Column("cacheLastModified", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastSubscription.put("cacheContentLength",
            TableInfo.Column("cacheContentLength", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPodcastSubscription: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPodcastSubscription.add(TableInfo.ForeignKey("podcast", "CASCADE", "NO ACTION",
            listOf("origin"), listOf("origin")))
        val _indicesPodcastSubscription: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastSubscription: TableInfo = TableInfo("podcastSubscription",
            _columnsPodcastSubscription, _foreignKeysPodcastSubscription,
            _indicesPodcastSubscription)
        val _existingPodcastSubscription: TableInfo = read(connection, "podcastSubscription")
        if (!_infoPodcastSubscription.equals(_existingPodcastSubscription)) {
          return ValidationResult(false, """
              |podcastSubscription(app.welvato.podium.api.db.model.PodcastSubscriptionModel).
              | Expected:
              |""".trimMargin() + _infoPodcastSubscription + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastSubscription)
        }
        val _columnsPodcastEpisodeDownload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPodcastEpisodeDownload.put("episodeId", TableInfo.Column("episodeId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodeDownload.put("state", TableInfo.Column("state", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // filename is expected to be nullable, matching `filename TEXT` without NOT NULL.
        _columnsPodcastEpisodeDownload.put("filename", TableInfo.Column("filename", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodeDownload.put("progress", TableInfo.Column("progress", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodeDownload.put("size", TableInfo.Column("size", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPodcastEpisodeDownload.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected foreign-key set is empty, which matches the CREATE statement for
        // podcastEpisodeDownload.
        val _foreignKeysPodcastEpisodeDownload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPodcastEpisodeDownload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPodcastEpisodeDownload: TableInfo = TableInfo("podcastEpisodeDownload",
            _columnsPodcastEpisodeDownload, _foreignKeysPodcastEpisodeDownload,
            _indicesPodcastEpisodeDownload)
        val _existingPodcastEpisodeDownload: TableInfo = read(connection, "podcastEpisodeDownload")
        if (!_infoPodcastEpisodeDownload.equals(_existingPodcastEpisodeDownload)) {
          return ValidationResult(false, """
              |podcastEpisodeDownload(app.welvato.podium.api.db.model.PodcastEpisodeDownloadModel).
              | Expected:
              |""".trimMargin() + _infoPodcastEpisodeDownload + """
              |
              | Found:
              |""".trimMargin() + _existingPodcastEpisodeDownload)
        }
        val _columnsList: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsList.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsList.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsList.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsList.put("itemCount", TableInfo.Column("itemCount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // imageUrls is expected to be nullable. All the other list columns are NOT NULL.
        _columnsList.put("imageUrls", TableInfo.Column("imageUrls", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsList.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsList.put("isSystemList", TableInfo.Column("isSystemList", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesList: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoList: TableInfo = TableInfo("list", _columnsList, _foreignKeysList, _indicesList)
        val _existingList: TableInfo = read(connection, "list")
        if (!_infoList.equals(_existingList)) {
          return ValidationResult(false, """
              |list(app.welvato.podium.api.db.model.ListModel).
              | Expected:
              |""".trimMargin() + _infoList + """
              |
              | Found:
              |""".trimMargin() + _existingList)
        }
        val _columnsListItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsListItem.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsListItem.put("listId", TableInfo.Column("listId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsListItem.put("contentId", TableInfo.Column("contentId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsListItem.put("isPodcast", TableInfo.Column("isPodcast", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsListItem.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysListItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Expects listItem.listId to reference list.id, with deletes cascading.
        _foreignKeysListItem.add(TableInfo.ForeignKey("list", "CASCADE", "NO ACTION",
            listOf("listId"), listOf("id")))
        val _indicesListItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoListItem: TableInfo = TableInfo("listItem", _columnsListItem, _foreignKeysListItem,
            _indicesListItem)
        val _existingListItem: TableInfo = read(connection, "listItem")
        if (!_infoListItem.equals(_existingListItem)) {
          return ValidationResult(false, """
              |listItem(app.welvato.podium.api.db.model.ListItemModel).
              | Expected:
              |""".trimMargin() + _infoListItem + """
              |
              | Found:
              |""".trimMargin() + _existingListItem)
        }
        val _columnsStatisticsUpdatePodcastRun: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // timestamp is both the sole key column (position 1) and an INTEGER NOT NULL.
        _columnsStatisticsUpdatePodcastRun.put("timestamp", TableInfo.Column("timestamp", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStatisticsUpdatePodcastRun.put("dataUsage", TableInfo.Column("dataUsage", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStatisticsUpdatePodcastRun: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStatisticsUpdatePodcastRun: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStatisticsUpdatePodcastRun: TableInfo = TableInfo("statisticsUpdatePodcastRun",
            _columnsStatisticsUpdatePodcastRun, _foreignKeysStatisticsUpdatePodcastRun,
            _indicesStatisticsUpdatePodcastRun)
        val _existingStatisticsUpdatePodcastRun: TableInfo = read(connection,
            "statisticsUpdatePodcastRun")
        if (!_infoStatisticsUpdatePodcastRun.equals(_existingStatisticsUpdatePodcastRun)) {
          return ValidationResult(false, """
              |statisticsUpdatePodcastRun(app.welvato.podium.api.db.model.statistics.UpdatePodcastRunModel).
              | Expected:
              |""".trimMargin() + _infoStatisticsUpdatePodcastRun + """
              |
              | Found:
              |""".trimMargin() + _existingStatisticsUpdatePodcastRun)
        }
        // Reached only when all nine tables matched their expected definitions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Builds the tracker that lets observers react to changes in the nine named tables. A table
   * missing from this list would change without notifying anyone.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because this schema declares no FTS tables and no views.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "podcast", "podcastEpisode",
        "podcastEpisodePlayState", "podcastHistory", "podcastSubscription",
        "podcastEpisodeDownload", "list", "listItem", "statisticsUpdatePodcastRun")
  }

  /**
   * Deletes the rows of all nine tables but keeps the tables themselves. The true argument tells
   * performClear that the tables are linked by foreign keys.
   */
  public override fun clearAllTables() {
    super.performClear(true, "podcast", "podcastEpisode", "podcastEpisodePlayState",
        "podcastHistory", "podcastSubscription", "podcastEpisodeDownload", "list", "listItem",
        "statisticsUpdatePodcastRun")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room
   * checks this against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PodcastDao::class, PodcastDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PodcastEpisodeDao::class, PodcastEpisodeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PodcastEpisodeDownloadDao::class,
        PodcastEpisodeDownloadDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PodcastEpisodePlayStateDao::class,
        PodcastEpisodePlayStateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PodcastHistoryDao::class, PodcastHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PodcastSubscriptionDao::class,
        PodcastSubscriptionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ListDao::class, ListDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ListItemDao::class, ListItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UpdatePodcastRunDao::class,
        UpdatePodcastRunDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because this database declares no auto-migration specs.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so this class contributes no automatic migrations between schema
       * versions.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same DAO object on every call. The object is constructed only on the
   * first call.
   */
  public override fun podcasts(): PodcastDao = podcastDaoLazy.value

  public override fun podcastEpisodes(): PodcastEpisodeDao = podcastEpisodeDaoLazy.value

  public override
      fun podcastEpisodeDownloads(): PodcastEpisodeDownloadDao = podcastEpisodeDownloadDaoLazy.value

  public override
      fun podcastEpisodePlayStates(): PodcastEpisodePlayStateDao = podcastEpisodePlayStateDaoLazy.value

  public override fun podcastHistory(): PodcastHistoryDao = podcastHistoryDaoLazy.value

  public override fun podcastSubscriptions(): PodcastSubscriptionDao =
      podcastSubscriptionDaoLazy.value

  public override fun lists(): ListDao = listDaoLazy.value

  public override fun listItems(): ListItemDao = listItemDaoLazy.value

  public override fun statisticsUpdatePodcastRun(): UpdatePodcastRunDao =
      updatePodcastRunDaoLazy.value
}
