package app.welvato.podium.api.db.dao

interface PodcastEpisodePlayStateDao {
    /**
     * Creates the episode's play state at position 0, unplayed, unless it exists.
     */
    suspend fun initState(episodeId: String)

    /**
     * [state] is the saved position and only updates a row that initState created.
     */
    suspend fun saveState(episodeId: String, state: Int)

    suspend fun savePlayed(episodeId: String, played: Boolean)
}
