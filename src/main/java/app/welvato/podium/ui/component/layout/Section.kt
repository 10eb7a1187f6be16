/*
 * Lays out a titled block: a full-width clickable header row, then the caller's content. The whole
 * header takes the click, not only the arrow, and it announces the common expand label to
 * accessibility services. Title, badge and arrow are spaced by 8dp, and a weighted spacer between
 * the badge and the arrow absorbs the free width.
 */
package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.theme.typography

/**
 * A titled section: the header row (title, badge, expand arrow) opens the full route on click,
 * and the content goes below it.
 *
 * @param title The title of the section.
 */
@Composable
fun Section(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    badge: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) =
    Column(modifier = modifier) {
        // clickable is applied before padding, so the touch target and ripple also cover the
        // padded area around the title and arrow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClickLabel = stringResource(R.string.common_action_expand), onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title, style = typography.titleLargeEmphasized)
            badge()
            // weight(1f) takes all leftover width, which pushes the arrow to the row's end
            // whatever the length of the title and badge.
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
                contentDescription = stringResource(R.string.common_action_expand),
            )
        }
        content()
    }
