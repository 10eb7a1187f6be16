/*
 * Shows a modal bottom sheet where the user picks a sleep timer length in minutes with a slider
 * and passes the choice to the shared media player view model. Two local states, an enabled flag
 * and the slider's nullable value, drive both the header row and the slider. Both are refreshed
 * from the view model's sleep timer state whenever that state changes. Dragging changes only the
 * local state; the view model is told only when a drag ends, with an absolute end time in
 * milliseconds or null for off.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bedtime
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.MediaPlayerViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaPlayerSleepTimerBottomSheet(
    onDismiss: () -> Unit,
) {
    val model = viewModel<MediaPlayerViewModel>()
    // Kept in step with the slider value: true exactly when that value is non-null.
    val isSleepTimerEnabled = remember { mutableStateOf(false) }
    // Null means off; otherwise it holds a slider position between 1 and 90 as a float.
    val sliderSleepTimerState = remember { mutableStateOf<Float?>(null) }
    val sleepTimerState = model.sleepTimerState

    // Keyed on the model value, so any change to it overwrites whatever the slider last held,
    // including on first composition.
    LaunchedEffect(sleepTimerState.value) {
        isSleepTimerEnabled.value = sleepTimerState.value != null
        sliderSleepTimerState.value = sleepTimerState.value?.toFloat()
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState()
    ) {
        Column(
            modifier = Modifier
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,

        ) {
            // Animates between the off row and the minutes row each time the enabled flag flips.
            AnimatedContent(isSleepTimerEnabled.value) { isEnabled ->
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The icon and the text both use the primary color while a timer is set and
                    // onSurface when it is off.
                    Icon(
                        imageVector = Icons.Rounded.Bedtime,
                        contentDescription = stringResource(R.string.common_sleep_timer),
                        modifier = Modifier.size(32.dp),
                        tint = if (isEnabled) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        }
                    )

                    Spacer(modifier = Modifier.width(16.dp))

                    val sleepTimerValue = if (isEnabled) {
                        // The fallback of 5 covers a null slider value while the enabled row is
                        // still shown, for example while it animates out.
                        stringResource(
                            R.string.template_min,
                            sliderSleepTimerState.value?.toInt() ?: 5
                        )
                    } else {
                        stringResource(R.string.common_sleep_timer_off)
                    }
                    Text(
                        text = sleepTimerValue,
                        color = if (isEnabled) {
                            MaterialTheme.colorScheme.primary
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                        style = typography.headlineMediumEmphasized
                    )
                }
            }

            // With 17 steps, the range 1..90 has 19 stops about 4.94 apart (1, 5.94, 10.89 … 90),
            // which toInt shows as 5, 10 … 85, 90 minutes. A null value is drawn at 0f.
            Slider(
                value = sliderSleepTimerState.value ?: 0f,
                onValueChange = {
                    sliderSleepTimerState.value = if (it == 1f) {
                        // The lowest stop, 1f, means off, so it is stored as null.
                        null // Off
                    } else {
                        // When the drag ends, this float is truncated to whole minutes, so 10.89
                        // sets an end time of now plus 600000 ms.
                        it
                    }
                    isSleepTimerEnabled.value = sliderSleepTimerState.value != null
                },
                valueRange = 1f..90f,
                steps = 17,
                onValueChangeFinished = {
                    // Selected minutes turned into an absolute end time
                    val endTime = sliderSleepTimerState.value
                        ?.let { System.currentTimeMillis() + (it.toInt() * 60000L) }
                    model.setSleepTimer(endTime)
                }
            )
        }
    }
}
