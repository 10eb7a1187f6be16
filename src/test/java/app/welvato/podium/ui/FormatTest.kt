/*
 * Checks the ui formatting helpers for file sizes, publication dates, episode lengths and player
 * positions against fixed inputs, passing the application context to the helpers that take one.
 */
package app.welvato.podium.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.DateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class FormatTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun fileSizesStepBy1024() {
        // Each unit step divides by 1024: 1536 B is 1.5 KB, 12,897,485 B is about 12.30 MB, and
        // 2,147,483,648 B (2^31) is exactly 2.0 GB.
        assertEquals(
            listOf("0 B", "1023 B", "1.0 KB", "1.5 KB", "12.3 MB", "2.0 GB"),
            listOf(0L, 1023L, 1024L, 1536L, 12_897_485L, 2_147_483_648L).map { formatFileSize(it) },
        )
        assertEquals("1.5 KB", 1536L.formatFileSize())
    }

    @Test
    fun pubDatesAreRelativeForAWeek() {
        val now = System.currentTimeMillis() / 1000
        // Ages are given in seconds before now: 30 hours reads as Yesterday and 4 days as a count
        // of days, while at 30 days the relative form gives way to the locale's medium date.
        assertEquals(
            listOf("Just now", "5 minutes ago", "3 hours ago", "Yesterday", "4 days ago"),
            listOf(30L, 5 * 60L, 3 * 3600L, 30 * 3600L, 4 * 86400L).map { formatPubDate(context, now - it) },
        )
        val old = now - 30 * 86400L
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(old * 1000)), formatPubDate(context, old))
    }

    @Test
    fun episodePlayTimesShowHoursOnlyFromAnHour() {
        // 3900 s is 65 min, shown as 1 h 5 min. 3599 s stays in minutes and shows 59, with the
        // part-minute dropped.
        assertEquals("1 h 5 min", formatEpisodePlayTime(context, 3900))
        assertEquals("59 min", formatEpisodePlayTime(context, 3599))
    }

    @Test
    fun playerTimesFollowTheDurationLayout() {
        // A duration under an hour keeps m:ss, while a duration of 3,700,000 ms, past an hour,
        // pads the same 65 s to 0:01:05. Without a duration, the position sets the layout.
        assertEquals("1:05", formatPlayerTime(65_000, 120_000))
        assertEquals("0:01:05", formatPlayerTime(65_000, 3_700_000))
        assertEquals("1:02:05", formatPlayerTime(3_725_000))
        assertEquals("12:00", formatPlayerTime(720_000))
    }
}
