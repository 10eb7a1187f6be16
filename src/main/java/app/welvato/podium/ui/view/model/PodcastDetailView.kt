/*
 * Shows one podcast's detail screen, with a blurred cover backdrop, a heading, a scrolling row of
 * actions, a tab row, and either an info panel or the episode list, all in one LazyColumn inside
 * pull-to-refresh. PodcastDetailViewModel supplies the state. Its subscription and episode-bundle
 * flows are collected as Compose state, and whether a subscription exists, along with its flags,
 * decides which toggles appear and what a tap does. Every handler calls back into the view model,
 * which also holds the selected tab, the list scroll state, the refresh flag and the two flags for
 * the settings sheet and delete dialog. The two LazyListScope extensions add each tab's items to
 * that same list.
 */
package app.welvato.podium.ui.view.model

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DataUsage
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.DownloadForOffline
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.RssFeed
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.text.TextAutoSize
import androidx.lifecycle.viewmodel.compose.viewModel
import app.welvato.podium.AppActivity
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.formatFileSize
import app.welvato.podium.ui.component.DetailsListItemModel
import app.welvato.podium.ui.component.DetailsList
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.BubbleButton
import app.welvato.podium.ui.component.common.ExpandableText
import app.welvato.podium.ui.component.common.swipeable.SwipeableItemActions
import app.welvato.podium.ui.component.common.swipeable.SwipeableItem
import app.welvato.podium.ui.component.model.ContentFavoriteButton
import app.welvato.podium.ui.component.model.ContentSaveToListButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeListItem
import app.welvato.podium.ui.dialog.DeleteConfirmationDialog
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.dialog.bottomsheet.PodcastSettingsBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.PodcastDetailViewModel
import coil3.compose.AsyncImagePainter
import com.materialkolor.ktx.harmonizeWithPrimary
import dev.chrisbanes.haze.hazeEffect
import androidx.compose.ui.text.fromHtml

/**
 * Builds the screen for the given podcast. onBack is called by the back button and after a
 * confirmed delete, and onClickEpisode receives the episode model of a tapped row.
 */
@Composable
fun PodcastDetailView(
  podcast: PodcastModel,
  onBack: () -> Unit,
  onClickEpisode: (PodcastEpisodeModel) -> Unit
) {
  // The database handle from the composition local is passed to every view-model call below.
  val database = LocalDatabase.current

  // The cast throws if there is no current activity or it is not an AppActivity, so this screen
  // must be hosted by AppActivity. The activity is used for refreshing and for storing the image
  // seed color.
  val context = LocalActivity.current as AppActivity
  
  // Getting ViewModel
  val viewModel = viewModel<PodcastDetailViewModel>(
    key = podcast.origin
  )
  
  // Collect database info
  val subscription = viewModel.subscription(database, podcast).collectAsState(null)
  // Before the flows first emit, subscription reads null (not subscribed) and the bundle list
  // reads empty, so the first frame shows the unsubscribed state with no episodes.
  val podcastEpisodeBundleList = viewModel.episodeBundleList(database, podcast).collectAsState(listOf())

  // Any stored subscription row counts as subscribed, whatever its flags are.
  val hasSubscription = subscription.value != null
  // With no subscription both flags fall back to false, so the toggles below would show unchecked,
  // although they are hidden then anyway.
  val enableNotifications = subscription.value?.enableNotifications ?: false
  val enableAutoDownload = subscription.value?.enableAutoDownload ?: false

  // Laying out the elements
  val backdropHeight = 200.dp

  // The spinner follows viewModel.isRefreshing, not a local flag, so it keeps showing for as long
  // as the view model reports a refresh in progress.
  PullToRefreshBox(
    isRefreshing = viewModel.isRefreshing,
    onRefresh = remember(viewModel, database, context, podcast) {{
      // This refresh handler is remembered on its four inputs, so a new podcast or view model
      // gives it a fresh lambda instead of one holding stale values.
      viewModel.updatePodcast(database, context, podcast)
    }}
  ) {
    // Both top bar colors are transparent so the backdrop image drawn under the list shows through
    // behind the back and settings buttons.
    Scaffold(
      topBar = {
        TopAppBar(
          title = {},
          navigationIcon = { BackButton(onClick = remember(onBack){{
            // Wrapping onBack in a remembered lambda keyed on it keeps the button's click
            // parameter stable across recompositions.
            onBack()
          }}) },
          actions = {
            BubbleButton(
              icon = Icons.Rounded.Settings,
              contentDescription = stringResource(R.string.route_podcast_settings),
              onClick = remember(viewModel){{
                // This only raises the flag; the sheet itself is drawn at the end of this function
                // when the flag is true.
                viewModel.showSettingsBottomSheet.value = true
              }}
            )
          },
          colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
          )
        )
      },
      containerColor = MaterialTheme.colorScheme.surfaceContainer
    ) { safePadding ->
      Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
      ) {
        // A fixed backdrop of the cover behind the list, its height being the top inset plus
        // 200dp, for example 24dp + 200dp = 224dp. It has a haze effect and does not scroll.
        ShimmerAsyncImage(
          model = podcast.imageUrl,
          contentDescription = null,
          modifier = Modifier
            .fillMaxWidth()
            .height(safePadding.calculateTopPadding() + backdropHeight)
            .hazeEffect(),
          contentScale = ContentScale.Crop
        )

        // While there are no episodes a fresh local list state is used. Once bundles arrive, the
        // view model's state takes over, so a scroll position kept there is only applied when
        // there are episode rows to scroll to.
        val listState = if (podcastEpisodeBundleList.value.isEmpty()) {
          rememberLazyListState()
        } else {
          // This state lives in the view model, so the scroll position survives leaving and
          // re-entering the composition for the same podcast origin.
          viewModel.lazyListState
        }
        // The content lambda is remembered, so every value it reads from outside must appear in
        // the key list. A missing key leaves the list built from old captured values.
        LazyColumn(
          state = listState,
          content = remember(podcast, safePadding, viewModel, database, context, hasSubscription, enableNotifications, enableAutoDownload, podcastEpisodeBundleList, onClickEpisode) {{
            // Backdrop
            item(key = "BACKDROP") {
              // Same height as the fixed backdrop, with a gradient from clear to the page color.
              // The blurred image fades into the background and the fade scrolls away with the
              // list.
              Box(
                modifier = Modifier
                  .fillMaxWidth()
                  .height(safePadding.calculateTopPadding() + backdropHeight)
                  .background(
                    Brush.verticalGradient(
                      listOf(
                        Color.Transparent,
                        MaterialTheme.colorScheme.surfaceContainer
                      )
                    )
                  ),
                contentAlignment = Alignment.TopStart
              ){
                // The sharp 128dp cover centered on the gradient. The true third argument to
                // shadow clips the image to the same 16dp rounded shape.
                ShimmerAsyncImage(
                  model = podcast.imageUrl,
                  contentDescription = null,
                  modifier = Modifier
                    .align(Alignment.Center)
                    .size(128.dp)
                    .shadow(8.dp, RoundedCornerShape(16.dp), true),
                  onState = remember(podcast, viewModel, database, context) {{
                    // Run color analysis on first image load
                    if (podcast.imageSeedColor == 0) {
                      // A seed color of 0 is treated as not yet computed. Only a successful load
                      // triggers the update; loading and error states do nothing.
                      when (it) {
                        is AsyncImagePainter.State.Success -> {
                          // The decoded image is handed over with the podcast origin so the view
                          // model can store the color for that podcast.
                          viewModel.updateImageSeedColor(database, context, podcast.origin, it.result.image)
                        }
                        else -> {}
                      }
                    }
                  }},
                  contentScale = ContentScale.Crop
                )
              }
            }

            // Title and artist / author
            item(key = "HEADING") {
              // The surfaceContainer surface continues the color where the gradient ends, so no
              // seam shows between backdrop and heading.
              Surface(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.surfaceContainer
              ) {
                // The outer column holds the vertical spacers; the inner one inside the selection
                // container holds only the selectable text.
                Column(
                  Modifier,
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start
                ){
                  // Space between the cover area and the title.
                  Spacer(Modifier.height(16.dp))

                  // Title and author sit in one selection container, so a single drag can select
                  // across both.
                  SelectionContainer(
                    modifier = Modifier.padding(horizontal = 16.dp)
                  ) {
                    Column(
                      Modifier,
                      verticalArrangement = Arrangement.Top,
                      horizontalAlignment = Alignment.Start
                    ) {
                      // The title can auto-size between 24sp and 40sp within three lines. The line
                      // height is left unspecified so line spacing follows whatever size is chosen
                      // instead of the style's fixed height.
                      ExpandableText(
                        text = podcast.fetchTitle(),
                        autoSize = TextAutoSize.StepBased(24.sp, 40.sp),
                        expandedFontSize = 24.sp,
                        maxLines = 3,
                        style = typography.displayMediumEmphasized.copy(lineHeight = TextUnit.Unspecified)
                      )

                      // Small gap between title and author.
                      Spacer(Modifier.height(4.dp))
                      // Author line in label style, not auto-sized.
                      Text(
                        text = podcast.author,
                        style = typography.labelLarge
                      )
                    }
                  }

                  // Gap before the action buttons row.
                  Spacer(Modifier.height(16.dp))
                }
              }
            }

            // Action buttons
            item(key = "BUTTON_ROW") {
              // Page-colored surface so the row matches the heading above.
              Surface(
                Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.surfaceContainer
              ) {
                // Horizontal scroll lets the row overflow on narrow screens instead of squeezing
                // or clipping buttons. The spacers inside give 16dp padding at both ends of the
                // scroll content.
                Row(
                  Modifier.horizontalScroll(rememberScrollState()),
                  horizontalArrangement = Arrangement.Start,
                  verticalAlignment = Alignment.CenterVertically
                ) {
                  // Leading spacer
                  Spacer(Modifier.width(16.dp))

                  // Subscribe toggle
                  ToggleButton(
                    checked = hasSubscription,
                    onCheckedChange = remember(hasSubscription, viewModel, database, podcast){{ isChecked ->
                      if (!hasSubscription) {
                        // The new checked value is ignored. The action comes from hasSubscription
                        // captured in this lambda, which is why hasSubscription is one of the
                        // remember keys.
                        viewModel.subscribe(database, podcast)
                      }else{
                        // When already subscribed, a tap removes the subscription. Since the
                        // notification and auto-download flags live on the subscription, the
                        // toggles for them disappear with it.
                        viewModel.unsubscribe(database, podcast)
                      }
                    }},
                    colors = ToggleButtonDefaults.toggleButtonColors(
                      containerColor = MaterialTheme.colorScheme.surface
                    )
                  ) {
                    // The label switches with an animation whenever the subscription state flips.
                    AnimatedContent(hasSubscription) {
                      // Not subscribed: the label offers to subscribe.
                      if (!it) {
                        // Label shown while there is no subscription.
                        Text(text = stringResource(R.string.common_action_subscribe))
                      } else {
                        // Label shown while subscribed.
                        Text(text = stringResource(R.string.common_action_unsubscribe))
                      }
                    }
                  }

                  // Spacer between subscribe and notification / auto-download buttons
                  Spacer(Modifier.width(8.dp))

                  // Button animation on/off transition
                  AnimatedVisibility(
                    visible = hasSubscription,
                    enter = fadeIn() + expandHorizontally(),
                    exit = fadeOut() + shrinkHorizontally()
                  ) {
                    // These two toggles show only while subscribed, because their flags are read
                    // from the subscription row.
                    Row(
                      Modifier,
                      horizontalArrangement = Arrangement.Start,
                      verticalAlignment = Alignment.Top
                    ) {
                      // Notifications toggle
                      FilledIconToggleButton(
                        checked = enableNotifications,
                        onCheckedChange = remember(enableNotifications, viewModel, database, podcast){{ isChecked ->
                          if (enableNotifications) {
                            // As with subscribe, the action follows the captured flag, not the
                            // isChecked argument. A tap while enabled turns notifications off.
                            viewModel.disableNotifications(database, podcast)
                          }else if (!enableNotifications) {
                            // A tap while disabled turns notifications on.
                            viewModel.enableNotifications(database, podcast)
                          }
                        }},
                        colors = IconButtonDefaults.filledIconToggleButtonColors(
                          containerColor = MaterialTheme.colorScheme.surface,
                          checkedContainerColor = MaterialTheme.colorScheme.primary,
                          checkedContentColor = MaterialTheme.colorScheme.onPrimary
                        )
                      ) {
                        // Swaps between the off and on bell icons with an animation.
                        AnimatedContent(enableNotifications) {
                          // Disabled state shows the crossed-out bell. Each content description
                          // names the action a tap would take, not the current state.
                          if (!it) {
                            // Off icon, described as the action that turns notifications on.
                            Icon(
                              imageVector = Icons.Rounded.NotificationsOff,
                              contentDescription = stringResource(R.string.common_enable_notifications)
                            )
                          } else {
                            // On icon, described as the action that turns notifications off.
                            Icon(
                              imageVector = Icons.Rounded.Notifications,
                              contentDescription = stringResource(R.string.common_disable_notifications)
                            )
                          }
                        }
                      }

                      // Auto download toggle
                      FilledIconToggleButton(
                        checked = enableAutoDownload,
                        onCheckedChange = remember(enableAutoDownload, viewModel, database, podcast){{ isChecked ->
                          if (enableAutoDownload) {
                            // Same rule as notifications: the captured flag decides, so a tap
                            // while enabled turns auto-download off.
                            viewModel.disableAutoDownload(database, podcast)
                          }else if (!enableAutoDownload) {
                            // A tap while disabled turns auto-download on.
                            viewModel.enableAutoDownload(database, podcast)
                          }
                        }},
                        colors = IconButtonDefaults.filledIconToggleButtonColors(
                          containerColor = MaterialTheme.colorScheme.surface,
                          checkedContainerColor = MaterialTheme.colorScheme.primary,
                          checkedContentColor = MaterialTheme.colorScheme.onPrimary
                        )
                      ) {
                        // Unlike the notification toggle, this branch tests the enabled case
                        // first.
                        AnimatedContent(enableAutoDownload) {
                          // Enabled shows the offline-download icon; disabled shows the plain
                          // download icon.
                          if (it) {
                            // Icon while auto-download is on, described as the action that turns
                            // it off.
                            Icon(
                              imageVector = Icons.Rounded.DownloadForOffline,
                              contentDescription = stringResource(R.string.common_action_disable_auto_download)
                            )
                          } else {
                            // Icon while auto-download is off, described as the action that turns
                            // it on.
                            Icon(
                              imageVector = Icons.Rounded.Download,
                              contentDescription = stringResource(R.string.common_action_enable_auto_download)
                            )
                          }
                        }
                      }
                    }
                  }

                  // Spacer
                  Spacer(Modifier.width(8.dp))

                  // Separates the subscription controls from the save, favorite and delete
                  // buttons.
                  VerticalDivider(
                    modifier = Modifier.height(24.dp)
                  )

                  // Spacer
                  Spacer(Modifier.width(16.dp))

                  // Save to list
                  ContentSaveToListButton(podcast.origin, true)

                  // Spacer between save to list and favorite buttons
                  Spacer(Modifier.width(8.dp))

                  // Favorite toggle
                  ContentFavoriteButton(podcast.origin, true)

                  // Spacer
                  Spacer(Modifier.width(8.dp))

                  // Delete button
                  FilledIconButton(
                    onClick = remember(viewModel){{
                      // Only opens the confirmation dialog; the delete itself runs from the
                      // dialog's confirm handler.
                      viewModel.showDeleteDialog.value = true
                    }},
                    colors = IconButtonDefaults.filledIconButtonColors(
                      containerColor = MaterialTheme.colorScheme.harmonizeWithPrimary(MaterialTheme.colorScheme.errorContainer),
                      contentColor = MaterialTheme.colorScheme.harmonizeWithPrimary(MaterialTheme.colorScheme.onErrorContainer)
                    )
                  ) {
                    // Error-container colors, harmonized with the primary color, mark this as the
                    // destructive action.
                    Icon(
                      Icons.Rounded.Delete,
                      contentDescription = stringResource(R.string.common_action_delete)
                    )
                  }

                  // Trailing spacer
                  Spacer(Modifier.width(16.dp))
                }
              }
            }

            // Tab row
            item(key = "SPACER_TAB_ROW") {
              // Gap between the button row and the tabs.
              Spacer(Modifier.height(16.dp))
            }
            // The tab row is a normal list item, so it scrolls away with the header and does not
            // stay pinned.
            item(key = "TAB_ROW") {
              // The indicator position comes from the selected destination's index, while tabs are
              // laid out in entries order. Each index must therefore equal that entry's position,
              // or the indicator sits under the wrong tab.
              PrimaryTabRow(
                selectedTabIndex = viewModel.selectedDestination.index,
                containerColor = MaterialTheme.colorScheme.surfaceContainer
              ) {
                // One tab per destination entry. A tap stores the choice in the view model, and
                // the content below switches on it.
                Destinations.entries.forEach { destination ->
                  Tab(
                    selected = viewModel.selectedDestination == destination,
                    onClick = remember(viewModel, destination){{ viewModel.selectedDestination = destination }},
                    text = {
                      Text(
                        text = stringResource(destination.label),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                      )
                    },
                    icon = {
                      Icon(
                        imageVector = destination.icon,
                        contentDescription = stringResource(destination.label)
                      )
                    }
                  )
                }
              }
            }

            // Tab row content
            if (viewModel.selectedDestination == Destinations.INFO) {
              // Only the selected destination's items are added. Any destination other than these
              // two adds nothing between the tab row and the bottom spacer.
              podcastDetailViewInfoDestination(podcast)
            }else if (viewModel.selectedDestination == Destinations.EPISODES) {
              // Passes the current bundle list value, so new emissions from the episode flow show
              // up here.
              podcastDetailViewEpisodesDestination(podcastEpisodeBundleList.value, onClickEpisode)
            }

            // Bottom spacing
            item {
              // Bottom padding item with no key, so it is identified by position.
              Spacer(Modifier.height(16.dp))
            }
          }}
        )
      }
    }
  }

  // Drawn outside the pull-to-refresh box, after the main layout, so it overlays the whole screen.
  // Dismissing clears the view-model flag that opened it.
  if (viewModel.showSettingsBottomSheet.value) {
    // Receives the podcast model so the sheet works on this podcast.
    PodcastSettingsBottomSheet(
      onDismiss = remember(viewModel){{
        // Clearing the flag removes the sheet on the next recomposition.
        viewModel.showSettingsBottomSheet.value = false
      }},
      model = podcast
    )
  }

  // The delete confirmation shows while its view-model flag is true.
  if (viewModel.showDeleteDialog.value) {
    // The dialog title is the podcast title, and the message is the podcast-specific delete
    // confirmation text.
    DeleteConfirmationDialog(
      onDismiss = remember(viewModel){{
        // Cancelling only clears the flag; nothing is deleted.
        viewModel.showDeleteDialog.value = false
      }},
      title      = podcast.fetchTitle(),
      message    = stringResource(R.string.dialog_delete_confirmation_podcast),
      onConfirm  = remember(viewModel, database, podcast, onBack){{
        // The delete is requested first, then the screen navigates back, so the user does not stay
        // on a page for a removed podcast.
        viewModel.deletePodcast(database, podcast)
        // onBack is a remember key, so this handler always calls the current back callback.
        onBack()
      }}
    )
  }
}

/**
 * Adds the info tab as one item keyed "INFO". animateItem lets it animate in and out when the tab
 * changes.
 */
fun LazyListScope.podcastDetailViewInfoDestination(
  podcast: PodcastModel,
){
  // A fixed string key keeps this item separate from the episode keys, which all start with
  // "EPISODE:".
  item(
    key = "INFO"
  ) {
    // Read inside the item, because composition locals can only be read in a composable scope.
    val urlHandler = LocalUriHandler.current

    // The page-colored surface continues the background below the tab row.
    Surface(
      modifier = Modifier
        .fillMaxWidth()
        .animateItem(),
      color = MaterialTheme.colorScheme.surfaceContainer
    ) {
      // 16dp padding around both the description card and the details list.
      Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        // The description sits on a rounded card in surface color, set against the
        // surfaceContainer page.
        Surface(
          Modifier.clip(RoundedCornerShape(16.dp)),
          color = MaterialTheme.colorScheme.surface,
          contentColor = MaterialTheme.colorScheme.onSurface
        ) {
          // Lets the user select and copy the description text.
          SelectionContainer {
            // Newlines become <br> before HTML parsing because HTML parsing collapses plain
            // newlines into spaces. Without this, plain-text descriptions would lose their line
            // breaks.
            Text(
              text = AnnotatedString.fromHtml(podcast.description.replace("\n", "<br>")),
              modifier = Modifier.padding(16.dp)
            )
          }
        }

        // Gap between the description card and the details list.
        Spacer(Modifier.height(16.dp))

        // Four rows: source link, feed origin, language code, and formatted per-update data size.
        // Only the source row has a click handler.
        DetailsList(
          items = listOf(
            DetailsListItemModel(
              icon       = Icons.Rounded.Link,
              label      = R.string.common_source,
              value      = podcast.link,
              onClick    = remember(urlHandler, podcast){{
                // The URI handler throws when no app opens the link (blank, malformed or no
                // browser); the tap then does nothing.
                try { urlHandler.openUri(podcast.link) } catch (e: IllegalArgumentException) {}
              }}
            ),
            DetailsListItemModel(
              icon       = Icons.Rounded.RssFeed,
              label      = R.string.common_rss_feed,
              value      = podcast.origin
            ),
            DetailsListItemModel(
              icon       = Icons.Rounded.Language,
              label      = R.string.common_language_code,
              value      = podcast.languageCode
            ),
            DetailsListItemModel(
              icon       = Icons.Rounded.DataUsage,
              label      = R.string.common_data_usage_per_update,
              value      = podcast.fileSize.formatFileSize()
            ),
          )
        )
      }
    }
  }
}

/**
 * Adds the episodes tab: a top spacer, one row per bundle, and a bottom spacer.
 */
fun LazyListScope.podcastDetailViewEpisodesDestination(
  episodeBundleList: List<PodcastEpisodeBundle>,
  onClickEpisode: (PodcastEpisodeModel) -> Unit
){
  // A keyed leading spacer so it stays stable when episode rows are added or removed.
  item(
    key = "SPACER_EPISODES"
  ){
    // 8dp gap above the first episode.
    Spacer(Modifier.height(8.dp))
  }
  // Keys are "EPISODE:" plus the episode id. Episode ids must be unique in the list, because
  // LazyColumn rejects duplicate keys, and the prefix keeps them apart from the other string keys.
  items(
    count = episodeBundleList.size,
    key = { i -> "EPISODE:${episodeBundleList[i].episode.id}" }
  ) { i ->
    Surface(
      modifier = Modifier
        .fillMaxWidth()
        .animateItem(),
      color = MaterialTheme.colorScheme.surfaceContainer
    ) {
      // The bundle is read by index from the list passed in, so it matches the key computed for
      // the same i.
      val bundle = episodeBundleList[i]

      // Side padding and a 2dp top gap between consecutive rows.
      Box(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 2.dp),
        contentAlignment = Alignment.TopStart
      ) {
        // Swipe to add the episode to the hear-later list
        SwipeableItem(
          startAction = SwipeableItemActions.HearLaterAction(bundle.episode.id)
        ) {
          // The row gets its position i and the list size along with the bundle.
          PodcastEpisodeListItem(
            episode = bundle,
            index = i,
            count = episodeBundleList.size,
            onClick = remember(onClickEpisode, bundle){{
              // Remembered on the callback and the bundle, so a changed bundle at this position
              // gets a handler for the new episode.
              onClickEpisode(bundle.episode)
            }}
          )
        }
      }
    }
  }
  // Unkeyed trailing spacer of 8dp below the last episode.
  item {
    // Adds to the general 16dp bottom spacer that the main list appends after this destination.
    Spacer(Modifier.height(8.dp))
  }
}
