/*
 * Shows a modal bottom sheet for viewing and changing playback speed through MediaPlayerViewModel.
 * A local float state starts at 1 and is overwritten with the model's speed once composed. The
 * slider updates that local state and pushes each new value straight to the model, and the header
 * text shows the local value.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.MediaPlayerViewModel

import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediaPlayerSpeedBottomSheet(
    onDismiss: () -> Unit,
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this sheet
    // changes the same player model as other screens under that owner.
    val model: MediaPlayerViewModel = viewModel()

    // Until the effect below runs, the label and slider show 1.
    val speed = remember { mutableFloatStateOf(1f) }
    // The effect restarts whenever a recomposition reads a different model.speed than the previous
    // key, copying it into local state.
    LaunchedEffect(model.speed) {
        speed.floatValue = model.speed
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState()
    ) {

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = Icons.Rounded.Speed,
                    contentDescription = stringResource(R.string.common_playback_speed),
                    modifier = Modifier.size(32.dp),
                    tint = MaterialTheme.colorScheme.primary
                )

                Spacer(Modifier.width(16.dp))

                // Two decimals in the default locale, so 1.5 renders as "1.50x", or "1,50x" where
                // a comma is the decimal separator.
                Text(
                    text = String.format(Locale.getDefault(), "%.2f", speed.floatValue) + "x",
                    color = MaterialTheme.colorScheme.primary,
                    style = typography.headlineMediumEmphasized
                )
            }

            // With 14 steps, the range 0.25 to 4 has 16 stops, 3.75 / 15 = 0.25 apart: 0.25, 0.5,
            // … 4.0.
            Slider(
                value = speed.floatValue,
                onValueChange = {
                    speed.floatValue = it
                    model.setPlaybackSpeed(speed.floatValue)
                },
                valueRange = 0.25f..4f,
                steps = 14
            )
        }
    }
}
