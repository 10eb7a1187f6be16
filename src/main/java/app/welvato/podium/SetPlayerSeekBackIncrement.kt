/*
 * A suspend function object that writes the captured seek-back increment into the mutable
 * preferences it receives.
 */
package app.welvato.podium

import androidx.datastore.preferences.core.MutablePreferences

internal class SetPlayerSeekBackIncrement(private val increment: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The value is stored unchanged, with no range check.
        preferences[SettingsKeys.BEHAVIOR_PLAYER_SEEK_BACK_INCREMENT] = increment
    }
}
