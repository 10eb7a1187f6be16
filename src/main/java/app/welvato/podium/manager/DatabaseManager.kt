package app.welvato.podium.manager

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.SystemLists

object DatabaseManager {

    private var database: AppDatabase? = null
    private var application: Context? = null

    /**
     * The application's one database, shared by the activity, the view models and the workers so
     * that every writer's changes reach every observer.
     */
    fun build(context: Context): AppDatabase = synchronized(this) {
        val application = context.applicationContext
        database?.takeIf { this.application === application }
            ?: Room.databaseBuilder(application, AppDatabase::class.java, "podium.db")
                .addCallback(SystemListsCallback)
                .build()
                .also {
                    database = it
                    this.application = application
                }
    }

    /**
     * Creates the rows of the system lists with the database, so that items can be added to them.
     */
    private object SystemListsCallback : RoomDatabase.Callback() {
        override fun onCreate(connection: SQLiteConnection) {
            SystemLists.entries.forEach { systemList ->
                val statement: SQLiteStatement = connection.prepare(
                    "INSERT INTO list (id, name, description, itemCount, imageUrls, createdAt, isSystemList) VALUES (?, ?, '', 0, NULL, ?, 1)"
                )
                try {
                    statement.bindLong(1, systemList.id.toLong())
                    statement.bindText(2, systemList.name)
                    statement.bindLong(3, System.currentTimeMillis())
                    statement.step()
                } finally {
                    statement.close()
                }
            }
        }
    }
}
