package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

// Content of the delete button: icon, spacing and label.
val downloadManagementDeleteButtonContent: @Composable RowScope.() -> Unit = { 
    Icon(
        imageVector = Icons.Rounded.Delete,
        contentDescription = stringResource(id = R.string.common_action_delete),
        modifier = Modifier.size(ButtonDefaults.IconSize)
    )
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    Text(stringResource(id = R.string.common_action_delete))
}
