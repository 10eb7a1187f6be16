package app.welvato.podium.ui.helper

/**
 * The lower-case names some screens import: the same locals, not copies, so one provider serves
 * both. Kept apart from LocalProvider.kt, whose getters have the same JVM names.
 */
val localDatabase = LocalDatabase

val localSettingsRepository = LocalSettingsRepository
