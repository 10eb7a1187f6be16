/*
 * Confirms the roaming warning dialog: depending on which prompt is showing, it turns on the
 * matching roaming setting, requeues that kind of work through the view model, then hides the
 * dialog.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context

import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.ui.vm.RoamingWarningDialogState
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun confirmRoamingWarning(vm: SettingsViewModel, context: Context, db: AppDatabase) {
    when (vm.roamingWarningDialogState.value) {
        is RoamingWarningDialogState.ShowDownload -> {
            vm.repository.behavior.setDownloadInRoaming(true)
            vm.requeueDownloads(context, db)
        }
        is RoamingWarningDialogState.ShowUpdate -> {
            vm.repository.behavior.setUpdatePodcastsInRoaming(true)
            vm.requeueUpdates(context)
        }
        else -> {}
    }
    // Hide is set in every case, including when no prompt was showing.
    vm.roamingWarningDialogState.value = RoamingWarningDialogState.Hide
}
