/*
 * Runs DeletePlayedDownloadsWork at once by constructing it and calling doWork in the caller's
 * coroutine; the returned result is dropped.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.background.work.DeletePlayedDownloadsWork

suspend fun runDeletePlayedDownloadsWork(context: Context, db: AppDatabase) {
    DeletePlayedDownloadsWork(context, db).doWork()
}
