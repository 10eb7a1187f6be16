/*
 * Pairs each slider step with a retention period in seconds and its label, running from never up
 * to a month.
 */
package app.welvato.podium.ui.vm

import androidx.annotation.StringRes
import app.welvato.podium.R

/**
 * The steps of the "delete downloads after" slider; -1 seconds never deletes.
 */
enum class DeleteDownloadsAfterValues(val seconds: Int, @StringRes val label: Int) {
    NEVER(-1, R.string.route_settings_downloads_and_storage_delete_downloads_after_value_never),
    /**
     * 86,400 is 24 × 60 × 60; the longer steps are multiples of it, 259,200 = 3 × 86,400 and
     * 2,592,000 = 30 × 86,400.
     */
    DAY(86_400, R.string.route_settings_downloads_and_storage_delete_downloads_after_value_day),
    THREE_DAYS(259_200, R.string.route_settings_downloads_and_storage_delete_downloads_after_value_three_days),
    WEEK(604_800, R.string.route_settings_downloads_and_storage_delete_downloads_after_value_week),
    MONTH(2_592_000, R.string.route_settings_downloads_and_storage_delete_downloads_after_value_month),
}
