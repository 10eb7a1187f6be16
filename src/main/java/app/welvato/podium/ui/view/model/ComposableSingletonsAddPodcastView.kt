/*
 * Top-level composable lambdas for the add-podcast screen: a URL label, a language icon, a
 * continue-button body and a large arrow icon. Each value is a val, so its lambda is created once
 * and the same instance is handed to whatever slot uses it. All texts come from stringResource
 * when composed, so they follow the current resource configuration.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R

internal val urlText: @Composable () -> Unit = { Text(stringResource(id = R.string.common_url)) }
/**
 * Reuses the URL string as content description, so screen readers announce the same word that
 * urlText shows.
 */
internal val languageIcon: @Composable () -> Unit = {
    Icon(
        Icons.Rounded.Language,
        contentDescription = stringResource(id = R.string.common_url)
    )
}
/**
 * Icon first, then a gap of ButtonDefaults.IconSpacing, then the label; the RowScope receiver lets
 * it serve as a button's content slot.
 */
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.AutoMirrored.Rounded.ArrowForward,
        contentDescription = stringResource(id = R.string.common_action_continue)
    )
    Spacer(Modifier.width(ButtonDefaults.IconSpacing))
    Text(stringResource(R.string.common_action_continue))
}
/**
 * Sized to IconButtonDefaults.largeIconSize, for use inside a large icon button.
 */
internal val largeArrowIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Rounded.ArrowForward,
        contentDescription = stringResource(id = R.string.common_action_continue),
        modifier = Modifier.size(IconButtonDefaults.largeIconSize)
    )
}
