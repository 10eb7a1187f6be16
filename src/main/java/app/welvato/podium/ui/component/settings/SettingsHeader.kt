package app.welvato.podium.ui.component.settings

import androidx.compose.runtime.Composable

import app.welvato.podium.ui.component.layout.ListHeading

/**
 * The heading of a group of settings rows: a ListHeading.
 */
@Composable
fun SettingsHeader(title: String) = ListHeading(title)
