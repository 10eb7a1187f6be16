/*
 * Saves the alternative branding choice through the appearance settings, passing along the
 * context.
 */
package app.welvato.podium.ui.route.settings

import android.content.Context
import app.welvato.podium.ui.vm.SettingsViewModel

suspend fun applyAlternativeBranding(vm: SettingsViewModel, context: Context, enabled: Boolean) {
    vm.repository.appearance.setUseAlternativeBranding(context, enabled)
}
