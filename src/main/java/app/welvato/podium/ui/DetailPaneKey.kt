package app.welvato.podium.ui

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Navigation keys for the detail pane.
 */
@Serializable
open class DetailPaneKey : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * PodcastEpisodeKey must be matched before PodcastKey because it extends it; in the reverse
     * order it would be written with marker 2 and lose its episodeId.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A marker tells the kind of key; the key's fields follow it
        when (this) {
            is PodcastEpisodeKey -> dest.writeInt(3).also { dest.writeString(episodeOrigin); dest.writeString(episodeId) }
            is PodcastKey -> dest.writeInt(2).also { dest.writeString(origin) }
            is EpisodeKey -> dest.writeInt(4).also { dest.writeString(episodeOrigin); dest.writeString(episodeId) }
            else -> dest.writeInt(1)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up by name
         * to rebuild parcelled objects.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<DetailPaneKey> {
            override fun createFromParcel(source: Parcel): DetailPaneKey {
                // Reads the marker, then the fields in the order writeToParcel wrote them.
                return when (source.readInt()) {
                    // The non-null assertions throw if a string read back is null; keys written by
                    // writeToParcel carry non-null strings, since those properties are non-null.
                    2 -> PodcastKey(source.readString()!!)
                    3 -> PodcastEpisodeKey(source.readString()!!, source.readString()!!)
                    4 -> EpisodeKey(source.readString()!!, source.readString()!!)
                    else -> DetailPaneKey()
                }
            }

            override fun newArray(size: Int): Array<DetailPaneKey?> = arrayOfNulls(size)
        }
    }

    @Serializable
    open class PodcastKey(val origin: String) : DetailPaneKey()

    /**
     * Passing episodeOrigin up makes origin equal episodeOrigin, so code that handles PodcastKey
     * also accepts these keys.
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
