package app.welvato.podium.ui.vm

/** Where the current episode plays from: its downloaded file, its stream, or nothing is loaded. */
sealed interface SourceTypeState {
    /**
     * None: no episode is loaded, so there is no source to show.
     */
    data object None : SourceTypeState
    data object Downloaded : SourceTypeState
    data object Streaming : SourceTypeState
}
