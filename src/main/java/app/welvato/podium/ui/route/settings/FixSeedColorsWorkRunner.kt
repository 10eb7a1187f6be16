/*
 * Runs FixSeedColorsWork immediately by constructing it and calling doWork directly; whatever
 * doWork returns is ignored.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.background.work.FixSeedColorsWork

suspend fun runFixSeedColorsWork(context: Context, db: AppDatabase) {
    FixSeedColorsWork(context, db).doWork()
}
