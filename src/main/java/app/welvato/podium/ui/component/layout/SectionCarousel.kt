package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A basic layout for content arranged in a carousel.
 *
 * @param title The title of the section.
 *
 * @param content The items of the row.
 */
@Composable
fun SectionCarousel(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit,
    suffix: @Composable () -> Unit = {},
    content: LazyListScope.() -> Unit,
) = Section(
    modifier,
    title,
    onClick = onClick,
    content = {
        LazyRow(
            contentPadding = PaddingValues(
                start = 8.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            ),
            content = content,
        )
        suffix()
    },
)
