package app.welvato.podium.api.db.model

import androidx.annotation.StringRes
import app.welvato.podium.R

enum class PodcastEpisodeDownloadState(val value: Int, @StringRes val label: Int) {
    NOT_DOWNLOADED(0, R.string.common_waiting),
    DOWNLOADING(1, R.string.common_downloading),
    DOWNLOADED(2, R.string.common_downloaded),
}
