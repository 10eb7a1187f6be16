package app.welvato.podium.ui.vm.restore

import android.net.Uri

/**
 * The restore's steps: pick a backup, confirm, restore it, then restart.
 */
sealed class State {
    data object SelectFile : State()
    data class Confirm(val uri: Uri) : State()
    data object Unpacking : State()
    /**
     * Any failed restore ends here; no reason is kept.
     */
    data object InvalidFile : State()
    data object RestartNeeded : State()
}
