/*
 * Clears stored podcast-run statistics through the database accessor, inside a suspend function.
 */
package app.welvato.podium.ui.route.settings

import app.welvato.podium.api.db.AppDatabase

suspend fun clearPodcastRunStatistics(db: AppDatabase) {
    db.statisticsUpdatePodcastRun().clear()
}
