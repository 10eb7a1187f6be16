package app.welvato.podium.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Navigation keys for the detail pane.
 */
@Serializable
open class DetailPaneKey : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // DetailPaneKey has no fields of its own, only a fixed marker is written
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetailPaneKey> {
            override fun createFromParcel(source: Parcel): DetailPaneKey {
                // Consumes the marker int so the parcel's read position stays aligned with what
                // writeToParcel wrote.
                source.readInt()
                return DetailPaneKey()
            }

            override fun newArray(size: Int): Array<DetailPaneKey?> = arrayOfNulls(size)
        }
    }

    @Serializable
    open class PodcastKey(val origin: String) : DetailPaneKey()

    /**
     * Passes episodeOrigin up as origin, so both properties hold the same value.
     */
    @Serializable
    class PodcastEpisodeKey(
        val episodeOrigin: String,
        val episodeId: String,
    ) : PodcastKey(episodeOrigin)

    @Serializable
    class EpisodeKey(
        val episodeOrigin: String,
        val episodeId: String,
    ) : DetailPaneKey()
}
