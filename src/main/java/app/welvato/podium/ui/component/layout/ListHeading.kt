package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.welvato.podium.ui.theme.typography

/**
 * A heading specifically for content in list-like layouts.
 *
 * @param heading The content of the header.
 * @param contentPadding Padding applied around the heading.
 */
@Composable
fun ListHeading(heading: String, contentPadding: PaddingValues = PaddingValues(12.dp)) =
    Box(
        modifier = Modifier
            .padding(contentPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Box wraps the text plus contentPadding, so the default leaves a 12.dp gap on every
        // side of the heading. Pass smaller PaddingValues to line it up with tighter list rows.
        Text(
            heading,
            color = MaterialTheme.colorScheme.primary,
            style = typography.titleMediumEmphasized,
        )
    }
