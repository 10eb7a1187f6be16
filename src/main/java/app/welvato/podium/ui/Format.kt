package app.welvato.podium.ui

import android.content.Context

import app.welvato.podium.R

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * TB is the largest unit, so anything larger stays in TB, e.g. "2048.0 TB".
 */
private val fileSizeUnits = listOf("B", "KB", "MB", "GB", "TB")

/**
 * Bytes in binary steps of 1024: whole bytes below 1 KB, otherwise one decimal, e.g. "512 B",
 * "1.5 KB", "12.3 MB".
 */
fun formatFileSize(bytes: Long): String {
    // Negative values also land here and show as whole bytes.
    if (bytes < 1024) return "$bytes B"
    var value = bytes.toDouble()
    var unit = 0
    // Example: 1_572_864 becomes 1536, then 1.5, which shows as "1.5 MB".
    while (value >= 1024 && unit < fileSizeUnits.lastIndex) {
        value /= 1024
        unit++
    }
    // The default locale sets the decimal separator, so some users see "1,5 KB".
    return String.format(Locale.getDefault(), "%.1f %s", value, fileSizeUnits[unit])
}

/**
 * The distinct JVM name keeps this extension from clashing with formatFileSize(Long), which has
 * the same bytecode signature.
 */
@JvmName("formatFileSizeOf")
fun Long.formatFileSize(): String = formatFileSize(this)

/**
 * A date in epoch seconds, relative to now for the last week ("Just now", "5 minutes ago", "3 hours
 * ago", "Yesterday", "4 days ago") and as a localised medium date before that.
 */
fun formatPubDate(context: Context, epochSeconds: Long): String {
    // A future date gives negative seconds and shows "Just now".
    val seconds = System.currentTimeMillis() / 1000 - epochSeconds
    return when {
        seconds < 60 -> context.getString(R.string.format_date_just_now)
        seconds < 3600 -> context.getString(R.string.format_date_minutes_ago, (seconds / 60).toInt())
        seconds < 86400 -> context.getString(R.string.format_date_hours_ago, (seconds / 3600).toInt())
        // "Yesterday" means 24 to 48 hours ago, not the previous calendar day.
        seconds < 2 * 86400 -> context.getString(R.string.format_date_yesterday)
        // Days are floored: 3.5 days shows as 3 days ago.
        seconds < 7 * 86400 -> context.getString(R.string.format_date_days_ago, (seconds / 86400).toInt())
        else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(epochSeconds * 1000))
    }
}

/**
 * A play time in seconds as hours and minutes ("1 h 5 min"), or minutes alone under an hour.
 */
fun formatEpisodePlayTime(context: Context, durationSeconds: Int): String {
    val hours = durationSeconds / 3600
    // Leftover seconds are dropped, so 59 s shows as 0 min.
    val minutes = durationSeconds % 3600 / 60
    return if (hours > 0) {
        context.getString(R.string.format_play_time_hours_and_minutes, hours, minutes)
    } else {
        context.getString(R.string.format_play_time_minutes, minutes)
    }
}

/**
 * A player position in milliseconds as "m:ss", or "h:mm:ss" when the duration reaches an hour, so
 * position and duration labels share one layout.
 */
fun formatPlayerTime(positionMs: Long, durationMs: Long): String {
    val totalSeconds = positionMs / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    // The format follows the duration, not the position. Example: 5 minutes into a 2 h episode
    // shows "0:05:00".
    return if (durationMs >= 3_600_000) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        // Under an hour the minutes are not wrapped, so they come from totalSeconds directly.
        String.format(Locale.ROOT, "%d:%02d", totalSeconds / 60, seconds)
    }
}

/**
 * A duration is used as both position and duration, so it picks its own format.
 */
fun formatPlayerTime(durationMs: Long): String = formatPlayerTime(durationMs, durationMs)
