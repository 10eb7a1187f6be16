/*
 * Shows a modal bottom sheet where the user enters a name and a description for a new list and
 * submits them through a view model that is kept across recompositions. The view model's state
 * decides what the sheet shows: the input form when idle, an error layout with the reason on
 * error, and nothing for any other state. When the view model's done flag turns true, an effect
 * hides the sheet and then calls the dismiss callback.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.list.ListCreateBottomSheetState
import app.welvato.podium.ui.vm.list.ListCreateBottomSheetViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListCreateBottomSheet(
  onDismiss: () -> Unit,
) {
  val db = LocalDatabase.current
  // The view model is built directly and kept with remember, so it lives only while this
  // composable stays in composition.
  val model = remember { ListCreateBottomSheetViewModel() }
  val sheetState = rememberModalBottomSheetState()

  // Close the sheet once the list has been created
  LaunchedEffect(model.done.value) {
    if (model.done.value) {
      // hide() suspends until the hide animation finishes, so onDismiss runs only after the sheet
      // has slid away.
      sheetState.hide()
      onDismiss()
    }
  }

  // A swipe down or a tap outside the sheet calls onDismiss directly, without waiting for a list
  // to be created.
  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
  ) {
    Box(
      modifier = Modifier.padding(24.dp),
      contentAlignment = Alignment.TopStart,
    ) {
      // Each state change animates to new content, and the Error branch reads the captured target
      // rather than the live state, so outgoing content keeps its values during the transition.
      AnimatedContent(
        targetState = model.state.value,
      ) { target ->
        when (target) {
          is ListCreateBottomSheetState.Idle -> {
            Column(
              verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
              Text(
                text = stringResource(R.string.dialog_create_new_list_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = typography.headlineMediumEmphasized,
              )

              TextField(
                value = model.name.value,
                onValueChange = { model.name.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = listCreateNameLabel,
                leadingIcon = listCreateNameIcon,
                singleLine = true,
              )

              TextField(
                value = model.description.value,
                onValueChange = { model.description.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = listCreateDescriptionLabel,
                leadingIcon = listCreateDescriptionIcon,
              )

              Button(
                onClick = { model.create(db) },
                modifier = Modifier.align(Alignment.End),
                content = listCreateButtonContent,
              )
            }
          }

          is ListCreateBottomSheetState.Error -> ErrorLayout {
            Text(text = target.reason)
          }

          else -> Unit
        }
      }
    }
  }
}
