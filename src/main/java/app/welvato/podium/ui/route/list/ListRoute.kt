/*
 * Shows one saved list as a screen: a top bar with its name and, for non-system lists, edit and
 * delete buttons; a column of paged entries that can be reordered by long-press drag and removed
 * by swiping; and an edit sheet plus a delete confirmation dialog. The list record is read
 * straight from the database flow, while paging, scroll state, the dialog flag and every change go
 * through a ListViewModel keyed by the list id. Confirming deletion calls deleteList on the model
 * and then onBack.
 */
package app.welvato.podium.ui.route.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.BubbleButton
import app.welvato.podium.ui.component.common.swipeable.SwipeableItem
import app.welvato.podium.ui.component.common.swipeable.SwipeableItemActions
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.model.list.ListItemListItem
import app.welvato.podium.ui.dialog.DeleteConfirmationDialog
import app.welvato.podium.ui.dialog.bottomsheet.ListEditBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.PagerScaffold
import app.welvato.podium.ui.vm.list.ListViewModel

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * The two click callbacks are passed unchanged to each entry row; onBack serves both the back
 * button and the confirmed delete.
 */
@Composable
fun ListRoute(
    listId: Int,
    onClickPodcast: (String) -> Unit,
    onClickEpisode: (PodcastEpisodeModel) -> Unit,
    onBack: () -> Unit,
) {
    val database = LocalDatabase.current
    // Keying by listId.toString() gives each list id its own ListViewModel in the owner's store,
    // so opening a different list does not reuse another list's paging or scroll state; the
    // initializer runs only when no instance exists under that key.
    val model = viewModel<ListViewModel>(
        key = listId.toString(),
        initializer = { ListViewModel(database, listId) },
    )

    // The initial value is null, so until the database emits, the title is an empty string, the
    // edit and delete buttons are hidden, and the description is not shown.
    val list = database.lists().get(listId).collectAsState(null)
    val items = model.items.collectAsLazyPagingItems()
    // systemList is null while the list is loading and whenever systemList() returns null; when
    // non-null, its label resource becomes the title and the description header is skipped.
    val systemList = list.value?.systemList()

    // The pinned behavior keeps the bar in place and only changes its look as content scrolls
    // beneath it, fed through the nestedScroll modifier on the Scaffold.
    val topAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    // the description header occupies index 0, so list positions are shifted by one
    val reorderableLazyListState = rememberReorderableLazyListState(model.lazyListState) { from, to ->
        model.move(from.index - 1, to.index - 1)
    }

    Scaffold(
        modifier = Modifier
            .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = systemList?.label?.let { stringResource(it) }
                            ?: list.value?.name ?: "",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                },
                navigationIcon = {
                    BackButton(onClick = { onBack() })
                },
                actions = {
                    if (list.value?.isSystemList == false) {
                        // edit
                        BubbleButton(
                            icon = Icons.Rounded.Edit,
                            contentDescription = stringResource(R.string.common_action_edit),
                        ) { model.listEditBottomSheetState.show(listId) }

                        // delete
                        BubbleButton(
                            icon = Icons.Rounded.Delete,
                            contentDescription = stringResource(R.string.common_action_delete),
                        ) { model.showDeleteDialog.value = true }
                    }
                },
                scrollBehavior = topAppBarScrollBehavior,
            )
        },
    ) { innerPadding ->
        PagerScaffold(
            items,
            empty = {
                // no content
                InfoLayout(
                    modifier = Modifier
                        .padding(innerPadding),
                    icon = Icons.AutoMirrored.Rounded.PlaylistAdd,
                    title = { "Empty list" },
                ) { emptyCollectionText() }
            }
        ) {
            // When items exist, the column uses the model's lazyListState, the same state the
            // reorderable state wraps, so drag tracking follows this column.
            LazyColumn(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                state = if (items.itemCount == 0) LazyListState() else model.lazyListState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
            ) {
                // list description
                item {
                    // The header item is always emitted, even when it draws nothing, which keeps
                    // entry i at lazy index i + 1 and makes the move offset correct; for example,
                    // dragging the first entry (lazy index 1) to lazy index 3 calls model.move(0,
                    // 2).
                    if (systemList == null) {
                        // orEmpty turns a missing list or a null description into a blank string,
                        // so nothing is drawn in that case.
                        val listDescription = list.value?.description.orEmpty()
                        if (listDescription.isNotBlank()) {
                            Column {
                                Text(
                                    text = list.value?.description ?: "",
                                )
                                // Adds 16 dp below the description on top of the segmented gap
                                // from verticalArrangement.
                                Spacer(
                                    modifier = Modifier
                                        .height(16.dp)
                                )
                            }
                        }
                    }
                }

                // Loaded slots are keyed by their listItem id; a slot whose page is not loaded yet
                // gets the negated index instead, such as -5 for position 5, and the next line
                // leaves that slot empty.
                items(count = items.itemCount,
                    key = { items[it]?.listItem?.id ?: -it }) { index ->
                    val item = items[index] ?: return@items

                    // The key given here is the same listItem id used as the lazy item key, which
                    // the reorder state uses to identify the dragged item.
                    ReorderableItem(reorderableLazyListState, item.listItem.id) { isDragging ->
                        val modifier = Modifier
                            .animateItem()
                            .longPressDraggableHandle()

                        // The end-side swipe action hands this entry to model.delete, and its
                        // lambda then returns false to SwipeableItem.
                        SwipeableItem(
                            modifier = modifier,
                            endAction = SwipeableItemActions.DeleteAction(
                                onAction = {
                                    model.delete(item)
                                    false
                                },
                            ),
                        ) {
                            // index and the total item count are passed so the row knows its
                            // position within the whole list, not just the loaded page.
                            ListItemListItem(
                                listItem = item,
                                index = index,
                                count = items.itemCount,
                                colors = ListItemDefaults.segmentedColors(
                                    containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
                                ),
                                onClickPodcast = onClickPodcast,
                                onClickEpisode = onClickEpisode,
                            )
                        }
                    }
                }

                // The trailing item keeps the last list item clear of the floating player.
                item(content = floatingPlayerSpacerItem)
            }
        }
    }

    // The sheet is always composed; the edit button's show(listId) call on the shared state is
    // what opens it.
    ListEditBottomSheet(
        state = model.listEditBottomSheetState,
    )

    // delete dialog
    if (model.showDeleteDialog.value) {
        // Dismissing only clears the flag; confirming calls deleteList first and then onBack, so
        // the route is left right after the delete is requested.
        DeleteConfirmationDialog(
            onDismiss = { model.showDeleteDialog.value = false },
            title = list.value?.name.orEmpty(),
            message = stringResource(R.string.dialog_delete_confirmation_all_data_will_be_lost),
            onConfirm = {
                model.deleteList()
                onBack()
            },
        )
    }
}
