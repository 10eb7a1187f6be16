/*
 * Renders a back button through BubbleButton, passing the localized back string as the icon's
 * accessibility description.
 */
package app.welvato.podium.ui.component.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.welvato.podium.R

/**
 * Swapping the icon keeps the same spoken back label.
 */
@Composable
fun BackButton(
    icon: ImageVector = Icons.AutoMirrored.Rounded.ArrowBack,
    onClick: () -> Unit
) = BubbleButton(icon, stringResource(R.string.common_action_back), onClick)
