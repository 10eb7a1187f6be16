package app.welvato.podium.ui.vm

/**
 * The settings' roaming warning: hidden, or shown for the switch that asked to allow roaming.
 */
sealed class RoamingWarningDialogState {
    /**
     * SettingsViewModel starts with Hide.
     */
    data object Hide : RoamingWarningDialogState()
    data object ShowDownload : RoamingWarningDialogState()
    data object ShowUpdate : RoamingWarningDialogState()
}
