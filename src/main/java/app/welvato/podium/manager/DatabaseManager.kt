package app.welvato.podium.manager

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.dao.execute
import app.welvato.podium.api.db.model.SystemLists
import java.io.File
import java.io.InputStream

object DatabaseManager {
    const val NAME = "podium.db"

    private var database: AppDatabase? = null
    private var application: Context? = null

    /**
     * The application's one database, shared by the activity, the view models and the workers so
     * that every writer's changes reach every observer.
     */
    fun build(context: Context): AppDatabase = synchronized(this) {
        val application = context.applicationContext
        database?.takeIf { this.application === application }
            ?: Room.databaseBuilder(application, AppDatabase::class.java, NAME)
                .addCallback(SystemListsCallback)
                .build()
                .also {
                    database = it
                    this.application = application
                }
    }

    /** Writes a consistent copy of the database to [file]: the backup that [restore] takes. */
    fun export(context: Context, file: File) {
        file.delete()
        build(context).openHelper.writableDatabase.execSQL("VACUUM INTO ?", arrayOf(file.path))
    }

    /**
     * Replaces the database with the backup in [input] when it is one: an SQLite file of the same
     * schema version. The open database is closed, so the app must restart to read the restored one.
     */
    fun restore(context: Context, input: InputStream): Boolean = synchronized(this) {
        val backup = File(context.cacheDir, "restore.db")
        try {
            backup.outputStream().use { input.copyTo(it) }
            val version = runCatching {
                SQLiteDatabase.openDatabase(backup.path, null, SQLiteDatabase.OPEN_READONLY).use { it.version }
            }.getOrNull()
            if (version != build(context).openHelper.readableDatabase.version) return false
            database?.close()
            database = null
            val file = context.getDatabasePath(NAME)
            listOf("", "-wal", "-shm", "-journal").forEach { File(file.path + it).delete() }
            backup.copyTo(file)
            return true
        } finally {
            backup.delete()
        }
    }

    /**
     * Creates the rows of the system lists with the database, so that items can be added to them.
     */
    private object SystemListsCallback : RoomDatabase.Callback() {
        override fun onCreate(connection: SQLiteConnection) {
            SystemLists.entries.forEach { systemList ->
                connection.execute(
                    "INSERT INTO list (id, name, description, itemCount, imageUrls, createdAt, isSystemList) VALUES (?, ?, '', 0, NULL, ?, 1)"
                ) {
                    bindLong(1, systemList.id.toLong())
                    bindText(2, systemList.name)
                    bindLong(3, System.currentTimeMillis())
                }
            }
        }
    }
}
