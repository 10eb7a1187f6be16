package app.welvato.podium.ui.component.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

import app.welvato.podium.R

/**
 * Collapsed, the text is auto-sized and clamped to maxLines. Only when it overflows does a tap
 * expand it to all its lines at expandedFontSize; another tap collapses it again.
 */
@Composable
fun ExpandableText(
    text: String,
    modifier: Modifier = Modifier,
    autoSize: TextAutoSize? = null,
    expandedFontSize: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    style: TextStyle = LocalTextStyle.current,
) {
    // This is remember, not rememberSaveable, so the expanded state is lost on recreation.
    var expanded by remember { mutableStateOf(false) }
    // This is only updated from the collapsed layout and keeps its last value while expanded.
    var isClickable by remember { mutableStateOf(false) }

    // The tap stays enabled while expanded so it can collapse again. Expanded with an Unspecified
    // expandedFontSize, the size comes from the style.
    Text(
        text = text,
        modifier = modifier.clickable(
            enabled = isClickable || expanded,
            onClickLabel = stringResource(R.string.common_action_expand),
        ) { expanded = !expanded },
        autoSize = if (expanded) null else autoSize,
        fontSize = if (expanded) expandedFontSize else TextUnit.Unspecified,
        overflow = overflow,
        maxLines = if (expanded) Int.MAX_VALUE else maxLines,
        onTextLayout = { result ->
            // Measured only while collapsed: the expanded text never overflows.
            if (!expanded) isClickable = result.hasVisualOverflow
        },
        style = style,
    )
}
