/*
 * Holds fixed composable lambdas for name and description fields and an edit button, matching the
 * create set except that the button reads the edit action string. Strings are resolved at
 * composition, so they follow the current locale.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Label
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

val listEditNameLabel: @Composable () -> Unit = { 
    Text(stringResource(id = R.string.form_name))
}

val listEditNameIcon: @Composable () -> Unit = { 
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.Label,
        contentDescription = stringResource(id = R.string.form_name)
    )
}

val listEditDescriptionLabel: @Composable () -> Unit = { 
    Text(stringResource(id = R.string.form_description))
}

/**
 * The content description repeats the form_description label text, so the icon and label stay in
 * step if that resource changes.
 */
val listEditDescriptionIcon: @Composable () -> Unit = { 
    Icon(
        imageVector = Icons.Rounded.Description,
        contentDescription = stringResource(id = R.string.form_description)
    )
}

val listEditButtonContent: @Composable RowScope.() -> Unit = { 
    Text(stringResource(id = R.string.common_action_edit))
}
