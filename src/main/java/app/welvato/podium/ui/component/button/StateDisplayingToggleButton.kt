/*
 * Wraps a Material 3 ToggleButton so that its colors follow a Boolean from
 * StateDisplayingComponent, worked out from state and minimumState, rather than the real checked
 * value. The caller's ToggleButtonColors are split into two fixed palettes and one is chosen on
 * each composition. Elevation, border, padding, interaction source and the RowScope content pass
 * through unchanged.
 */
package app.welvato.podium.ui.component.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ToggleButton
import androidx.compose.material3.ToggleButtonColors
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.welvato.podium.ui.component.common.StateDisplayingComponent

/**
 * checked and onCheckedChange keep the toggle's own state and click handling, so the caller still
 * owns the checked value.
 */
@Composable
fun StateDisplayingToggleButton(
	state: Float,
	minimumState: Float = 0.0f,
	checked: Boolean,
	onCheckedChange: (Boolean) -> Unit,
	modifier: Modifier = Modifier,
	enabled: Boolean = true,
	colors: ToggleButtonColors = ToggleButtonDefaults.toggleButtonColors(),
	elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
	border: BorderStroke? = null,
	contentPadding: PaddingValues = ButtonDefaults.contentPaddingFor(ButtonDefaults.MinHeight),
	interactionSource: MutableInteractionSource? = null,
	content: @Composable (RowScope.() -> Unit)
) {
	// Both halves always look like one fixed state, regardless of the real checked value
	val checkedColors = ToggleButtonDefaults.toggleButtonColors(
		containerColor = colors.checkedContainerColor,
		contentColor = colors.checkedContentColor,
		checkedContainerColor = colors.checkedContainerColor,
		checkedContentColor = colors.checkedContentColor,
	)
	// Mirror of checkedColors built from the caller's unchecked slots; neither palette takes
	// disabled colors from colors, so the factory's defaults apply to them.
	val uncheckedColors = ToggleButtonDefaults.toggleButtonColors(
		containerColor = colors.containerColor,
		contentColor = colors.contentColor,
		checkedContainerColor = colors.containerColor,
		checkedContentColor = colors.contentColor,
	)

	// Only the colors follow isChecked; e.g. with checked = true and isChecked = false, the button
	// stays checked for input and semantics but draws the unchecked container.
	StateDisplayingComponent(state, minimumState) { isChecked: Boolean ->
		ToggleButton(
			checked = checked,
			onCheckedChange = onCheckedChange,
			modifier = modifier,
			enabled = enabled,
			colors = if (isChecked) checkedColors else uncheckedColors,
			elevation = elevation,
			border = border,
			contentPadding = contentPadding,
			interactionSource = interactionSource,
			content = content
		)
	}
}
