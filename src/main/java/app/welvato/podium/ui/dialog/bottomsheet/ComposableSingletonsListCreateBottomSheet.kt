/*
 * Holds fixed composable lambdas for a name field, a description field and a create button, each
 * reading its text from string resources when composed. Each icon takes the same string as its
 * neighbouring label for its content description, so screen readers announce the field's name.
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

val listCreateNameLabel: @Composable () -> Unit = { 
    Text(stringResource(id = R.string.form_name))
}

val listCreateNameIcon: @Composable () -> Unit = { 
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.Label,
        contentDescription = stringResource(id = R.string.form_name)
    )
}

val listCreateDescriptionLabel: @Composable () -> Unit = { 
    Text(stringResource(id = R.string.form_description))
}

val listCreateDescriptionIcon: @Composable () -> Unit = { 
    Icon(
        imageVector = Icons.Rounded.Description,
        contentDescription = stringResource(id = R.string.form_description)
    )
}

/**
 * The RowScope receiver limits this to Row-based slots; it draws text only, with no icon.
 */
val listCreateButtonContent: @Composable RowScope.() -> Unit = { 
    Text(stringResource(id = R.string.common_action_create))
}
