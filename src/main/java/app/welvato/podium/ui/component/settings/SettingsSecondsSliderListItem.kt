/*
 * Shows a settings row with a slider for a whole-seconds value and the current seconds as trailing
 * text. The slider works on a fraction from 0 to 1 held in local float state. Incoming value and
 * max become that fraction, and drags become rounded seconds, clamped to at least min, before
 * reaching onValueChange.
 */
package app.welvato.podium.ui.component.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.welvato.podium.R
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

@Composable
fun SettingsSecondsSliderListItem(
    icon: @Composable () -> Unit,
    label: String,
    value: Int,
    onValueChange: (Int) -> Unit,
    min : Int = 0,
    max : Int = 100,
    enabled: Boolean = true,
    onValueChangeFinished : (() -> Unit)? = null,
    trailingContent : (@Composable () -> Unit)? = null,
    index : Int = 0,
    count : Int = 1
) {
    // Holds 0 until the effect below first runs, so the thumb starts at the left edge.
    val valueFloat = remember { mutableFloatStateOf(0f) }

    LaunchedEffect(value, max) {
        // Re-syncs the thumb whenever the caller's value or max changes. The Slider works on a
        // fraction of max, so value 30 with max 100 gives 0.3.
        valueFloat.floatValue = value.toFloat().div(max)
    }

    // Example with min 5 and max 60: a drag to fraction 0.05 gives 3, which is raised to 5, and
    // the thumb stays at 5/60. Keying on min, max and onValueChange gives the Slider the same
    // callback between recompositions.
    val onValueFloatChanged = remember(min, max, onValueChange) {
        { fraction: Float ->
            val intValue = (fraction * max).roundToInt().coerceAtLeast(min)
            // Stores the raw fraction rather than the rounded seconds, so the thumb follows the
            // drag smoothly between whole-second steps; below min it stays at min's place.
            valueFloat.floatValue = fraction.coerceAtLeast(min.toFloat() / max)
            // Called on every drag step, not only when the drag ends.
            onValueChange(intValue)
        }
    }
    
    // The trailing text shows the caller's value, not the local fraction, so it changes only once
    // the caller passes a new value back in.
    SettingsListItem(
        icon = icon,
        label = label,
        sublabel = "",
        isEnabled = enabled,
        index = index,
        count = count,
        content = {},
        subcontent = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = label
                )
                Slider(
                    value = valueFloat.floatValue,
                    onValueChange = onValueFloatChanged,
                    enabled = enabled,
                    onValueChangeFinished = onValueChangeFinished
                )
            }
        },
        trailingContent = {
            Text(
                text = stringResource(
                    R.string.template_seconds,
                    value
                )
            )
        },
        trailingContent2 = trailingContent
    )
}
