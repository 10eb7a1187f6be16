/*
 * Composition locals for the database and settings repository; reading either without a provided
 * value throws, because the default is null!!.
 */
package app.welvato.podium.ui.helper

import androidx.compose.runtime.compositionLocalOf

import app.welvato.podium.SettingsRepository
import app.welvato.podium.api.db.AppDatabase

val LocalDatabase =
    compositionLocalOf<AppDatabase> { null!! }

val LocalSettingsRepository =
    compositionLocalOf<SettingsRepository> { null!! }
