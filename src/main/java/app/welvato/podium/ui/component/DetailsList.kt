/*
 * Renders a vertical column of segmented list items, one per model whose value is not blank. The
 * filtered copy lives in a remembered state list that a LaunchedEffect keyed on items refills, so
 * the column recomposes whenever a new items list arrives. Each row shows the model's icon, its
 * label resource as overline and icon description, the selectable value, then any extra content.
 */
package app.welvato.podium.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

@Composable
fun DetailsList(
    items: List<DetailsListItemModel>,
) {
    val displayedItems = remember {
        mutableStateListOf<DetailsListItemModel>()
    }

    // Filter out items with blank values.
    LaunchedEffect(items) {
        // Clearing first makes a new items list replace the old rows instead of appending to them.
        displayedItems.clear()
        displayedItems.addAll(
            items.filter {
                it.value.isNotBlank()
            },
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(
            space = ListItemDefaults.SegmentedGap,
        ),
    ) {
        // Index and count come from the filtered list, so with three of four items shown, shapes
        // are computed for positions 0 to 2 of 3.
        displayedItems.forEachIndexed { index, item ->
            SegmentedListItem(
                onClick = item.onClick,
                shapes = ListItemDefaults.segmentedShapes(
                    index = index,
                    count = displayedItems.size,
                ),
                leadingContent = {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = stringResource(item.label),
                    )
                },
                overlineContent = {
                    Text(stringResource(item.label))
                },
            ) {
                // Only the value text is selectable; the model's extra content is drawn below it.
                SelectionContainer {
                    Text(item.value)
                }
                item.content()
            }
        }
    }
}
