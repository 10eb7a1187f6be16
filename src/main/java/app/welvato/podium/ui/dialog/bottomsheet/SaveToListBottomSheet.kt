/*
 * Shows a modal bottom sheet where the user ticks which lists a podcast or episode is saved to. A
 * view model built from the composition-local database supplies a paged stream of lists, each
 * carrying a contains flag that drives its checked state. Tapping the row or its checkbox calls
 * toggle on that entry, and the caller's onDismiss runs when the sheet is dismissed.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import app.welvato.podium.R
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.vm.list.SaveToListBottomSheetViewModel

@Composable
fun SaveToListBottomSheet(
    contentId: String,
    isPodcast: Boolean,
    onDismiss: () -> Unit,
) {
    val database = LocalDatabase.current
    // Keying by contentId gives each piece of content its own view model, and the factory lambda
    // runs only when no instance exists for that key, so a later change to isPodcast alone does
    // not reach the view model.
    val viewModel: SaveToListBottomSheetViewModel =
        viewModel(key = contentId) {
            SaveToListBottomSheetViewModel(
                database,
                contentId,
                isPodcast
            )
        }
    // Paged items load as the column scrolls, and slots whose page has not arrived yet read as
    // null.
    val items = viewModel.lists.collectAsLazyPagingItems()

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
    ) {
        // Main items
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(
                ListItemDefaults.SegmentedGap
            ),
            contentPadding = PaddingValues(24.dp),
        ) {
            // The count covers every loaded slot, including rows skipped below, and index is the
            // position in the paged list.
            items(
                items.itemCount,
            ) { index ->
                val item = items[index]
                if (item == null) return@items
                // When systemList() is null the row shows the list's own name and no trailing
                // icon.
                val systemList = item.list.systemList()
                // Episode-only lists are hidden when saving a podcast
                if (systemList != null && systemList.onlyEpisodes && isPodcast) return@items
                // The row and the checkbox both call toggle, and the supporting line formats the
                // list's item count.
                SegmentedListItem(
                    onCheckedChange = { viewModel.toggle(item) },
                    shapes = ListItemDefaults.segmentedShapes(index, items.itemCount),
                    checked = item.contains,
                    trailingContent = systemList?.icon?.let {
                        {
                            Icon(it, "")
                        }
                    },
                    leadingContent = {
                        Checkbox(
                            item.contains,
                            { viewModel.toggle(item) })
                    },
                    content = {
                        Text(systemList?.label?.let { stringResource(it) } ?: item.list.name)
                    },
                    supportingContent = {
                        Text(
                            stringResource(
                                R.string.template_elements,
                                item.list.itemCount
                            )
                        )
                    },
                )
            }
        }
    }
}
