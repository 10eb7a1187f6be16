package app.welvato.podium.ui.vm.importing

import app.welvato.podium.api.opml.model.Opml

/**
 * The OPML import's steps: pick a file, read it, choose its feeds, add them.
 */
sealed class State {
    data object SelectFile : State()
    data object Unpacking : State()
    /**
     * Holds the exception's toString, so its class name is part of the reason.
     */
    data class InvalidFile(val reason: String) : State()
    data class SelectOutlines(val file: Opml) : State()
    data object Done : State()
}
