/*
 * Wraps a Material 3 IconToggleButton so that its colors follow a Boolean from
 * StateDisplayingComponent, worked out from state and minimumState, while checked and
 * onCheckedChange still drive the toggle itself. The caller's colors become two fixed palettes,
 * and that Boolean picks one.
 */
package app.welvato.podium.ui.component.button

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.IconToggleButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.welvato.podium.ui.component.common.StateDisplayingComponent

@Composable
fun StateDisplayingIconToggleButton(
	state: Float,
	minimumState: Float = 0.0f,
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	colors: IconToggleButtonColors = IconButtonDefaults.iconToggleButtonColors(),
	interactionSource: MutableInteractionSource? = null,
	content: @Composable () -> Unit
) {
	// Both halves always look like one fixed state, regardless of the real checked value
	val checkedColors = IconButtonDefaults.iconToggleButtonColors(
		containerColor = colors.checkedContainerColor,
		contentColor = colors.checkedContentColor,
		checkedContainerColor = colors.checkedContainerColor,
		checkedContentColor = colors.checkedContentColor,
	)
	// Mirror of checkedColors built from the caller's unchecked slots; neither palette copies the
	// disabled colors from colors, so those are left to the factory's defaults.
	val uncheckedColors = IconButtonDefaults.iconToggleButtonColors(
		containerColor = colors.containerColor,
		contentColor = colors.contentColor,
		checkedContainerColor = colors.containerColor,
		checkedContentColor = colors.contentColor,
	)

	// Only the colors depend on isChecked: with checked = false and isChecked = true, the button
	// still toggles and reports as unchecked but draws the checked container.
	StateDisplayingComponent(state, minimumState) { isChecked: Boolean ->
		IconToggleButton(
			checked = checked,
			onCheckedChange = onCheckedChange,
			modifier = modifier,
			enabled = enabled,
			colors = if (isChecked) checkedColors else uncheckedColors,
			interactionSource = interactionSource,
			content = content
		)
	}
}
