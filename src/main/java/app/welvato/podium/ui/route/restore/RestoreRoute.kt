/*
 * Draws one screen for each RestoreViewModel state and forwards the user's choices to the view
 * model, which decides every change of state. A document picker feeds the chosen Uri to
 * selectFile, and the Confirm state carries that Uri back for restore. Unpacking shows
 * LoadingLayout, InvalidFile offers another pick, and RestartNeeded offers restartApp.
 */
package app.welvato.podium.ui.route.restore

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Restore
import androidx.compose.material.icons.rounded.RestartAlt
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.welvato.podium.R
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.layout.LoadingLayout
import app.welvato.podium.ui.vm.restore.RestoreViewModel
import app.welvato.podium.ui.vm.restore.State

/**
 * Restores a database backup made by Settings › Export: pick the file, confirm, then restart the
 * app. The back stack was cleared before this screen, so it has no back button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RestoreRoute() {
    val context = LocalContext.current
    // The view model is scoped to the owner of this composition, so its state survives
    // recomposition and configuration changes.
    val model = viewModel<RestoreViewModel>()
    // A cancelled picker returns null, which is ignored and leaves the state as it was.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { model.selectFile(it) }
    }
    // This lambda is shared by the SelectFile and InvalidFile screens, so both offer the same
    // spacer and picker.
    val selectFileButton = @Composable {
        Spacer(Modifier.height(32.dp))
        // The filter accepts every MIME type, so any file can be picked; whether it is a backup is
        // left to the view model.
        Button(onClick = { launcher.launch(arrayOf("*/*")) }) {
            Text(stringResource(R.string.common_action_select_file))
        }
    }

    Scaffold(
        topBar = { CenterAlignedTopAppBar(title = { Text(stringResource(R.string.route_restore)) }) },
    ) { innerPadding ->
        Box(Modifier.padding(innerPadding).fillMaxSize()) {
            // Each branch binds state, so the Confirm branch can read the Uri it carries.
            when (val state = model.state.value) {
                is State.SelectFile ->
                    InfoLayout(icon = Icons.Rounded.UploadFile, title = { stringResource(R.string.route_restore_select_backup_file) }) {
                        Text(stringResource(R.string.route_restore_select_backup_file_text), textAlign = TextAlign.Center)
                        selectFileButton()
                    }

                is State.Confirm ->
                    InfoLayout(icon = Icons.Rounded.Restore, title = { stringResource(R.string.common_confirmation) }) {
                        Text(stringResource(R.string.route_restore_confirmation), textAlign = TextAlign.Center)
                        // 32 dp separates the text from the buttons, as on the other info screens
                        // here.
                        Spacer(Modifier.height(32.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            // Abort calls the view model's own abort function, which decides the
                            // state that follows.
                            OutlinedButton(onClick = model::abort) { Text(stringResource(R.string.common_action_abort)) }
                            // Restore gets the context together with the Uri stored in the Confirm
                            // state, not a fresh pick.
                            Button(onClick = { model.restore(context, state.uri) }) {
                                Text(stringResource(R.string.common_action_continue))
                            }
                        }
                    }

                is State.Unpacking ->
                    LoadingLayout(size = 96.dp, additionalContent = {
                        Spacer(Modifier.height(16.dp))
                        Text(stringResource(R.string.route_restore_unpacking))
                    })

                is State.InvalidFile ->
                    ErrorLayout(title = { stringResource(R.string.route_restore_invalid_backup_file) }) {
                        // An invalid file keeps the user on this screen and offers the same picker
                        // again.
                        Text(stringResource(R.string.route_restore_invalid_backup_file_text), textAlign = TextAlign.Center)
                        selectFileButton()
                    }

                is State.RestartNeeded ->
                    InfoLayout(icon = Icons.Rounded.RestartAlt, title = { stringResource(R.string.route_restore_restart_needed) }) {
                        Text(stringResource(R.string.route_restore_restart_needed_text), textAlign = TextAlign.Center)
                        Spacer(Modifier.height(32.dp))
                        // The restart waits for the user's tap and then runs through restartApp
                        // with the context.
                        Button(onClick = { model.restartApp(context) }) {
                            Text(stringResource(R.string.route_restore_action_restart_app))
                        }
                    }
            }
        }
    }
}
