package app.welvato.podium.ui.component.settings

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/**
 * A settings row with a trailing switch; a click anywhere on the row toggles it too.
 */
@Composable
fun SettingsSwitchListItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    icon: @Composable () -> Unit,
    index: Int = 0,
    count: Int = 1,
) =
    SettingsListItem(
        icon = icon,
        label = title,
        sublabel = subtitle,
        index = index,
        count = count,
        trailingContent = {
            Switch(checked = checked, onCheckedChange = onCheckedChange)
        },
        onClick = { onCheckedChange(!checked) },
    )
