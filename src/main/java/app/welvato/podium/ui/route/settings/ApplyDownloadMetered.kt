/*
 * Saves whether downloads may use metered networks, then requeues downloads with the database.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applyDownloadMetered(vm: SettingsViewModel, enabled: Boolean, context: Context, db: AppDatabase) {
    vm.repository.behavior.setDownloadMetered(enabled)
    // The setting is stored first, so it is already saved when requeueing runs.
    vm.requeueDownloads(context, db)
}
