/*
 * Turns off downloading while roaming, then requeues downloads with the database once the setting
 * is saved.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun disableDownloadInRoaming(vm: SettingsViewModel, context: Context, db: AppDatabase) {
    vm.repository.behavior.setDownloadInRoaming(false)
    vm.requeueDownloads(context, db)
}
