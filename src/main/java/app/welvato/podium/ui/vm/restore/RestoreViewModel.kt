/*
 * Steps the restore screen through State. A picked file waits in Confirm. restore switches to
 * Unpacking, copies the backup in on the IO dispatcher, and ends in RestartNeeded or InvalidFile.
 * abort goes back to file selection. restartApp relaunches the launch activity in a new task and
 * exits the process.
 */
package app.welvato.podium.ui.vm.restore

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welvato.podium.manager.DatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Restores a database backup chosen by the user; the app restarts afterwards to open it.
 */
class RestoreViewModel : ViewModel() {
    val state = mutableStateOf<State>(State.SelectFile)

    fun selectFile(uri: Uri) {
        state.value = State.Confirm(uri)
    }

    fun abort() {
        state.value = State.SelectFile
    }

    fun restore(context: Context, uri: Uri) {
        state.value = State.Unpacking
        viewModelScope.launch {
            val restored = withContext(Dispatchers.IO) {
                // Any failure becomes false and shows as InvalidFile instead of crashing. This
                // covers a URI that cannot be opened, a null stream hitting !!, and an exception
                // from DatabaseManager.restore.
                runCatching {
                    context.contentResolver.openInputStream(uri)!!.use { DatabaseManager.restore(context, it) }
                }.getOrDefault(false)
            }
            state.value = if (restored) State.RestartNeeded else State.InvalidFile
        }
    }

    /** Starts the app anew in a fresh process, which opens the restored database. */
    fun restartApp(context: Context) {
        // !! throws if the package has no launch intent.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        context.startActivity(Intent.makeRestartActivityTask(launch.component))
        Runtime.getRuntime().exit(0)
    }
}
