/*
 * Shows a Material alert dialog with a delete icon, the caller's title and message, a Delete
 * button tinted with the theme's error colour, and an Abort button. The caller decides whether the
 * dialog is shown and must stop showing it in onDismiss, which every way out calls.
 */
package app.welvato.podium.ui.dialog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

/**
 * Asks before deleting something for good. Confirming runs onConfirm and closes the dialog;
 * aborting or tapping outside only closes it.
 */
@Composable
fun DeleteConfirmationDialog(
    title: String,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) =
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Rounded.Delete, contentDescription = null) },
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm()
                    onDismiss()
                },
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) {
                // The click runs onConfirm before onDismiss, so the action starts while the dialog
                // is still shown.
                Text(stringResource(R.string.common_action_delete))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.common_action_abort))
            }
        },
    )
