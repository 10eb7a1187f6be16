/*
 * Shows the Discover screen: a scrollable tab row and a horizontal pager with one page per topic,
 * each showing a grid of podcasts for a country code read from settings, with the device's country
 * as the fallback. The pager state drives both the selected tab and which page asks
 * DiscoverViewModel to load, through updatePage. A country change calls updateCountryCode with the
 * visible page. Tapping a card hands the podcast to the view model, whose bottom sheet state
 * drives the preview sheet; the sheet's callback passes the podcast's origin on to onClickPodcast.
 * The country dialog saves its choice to settings, which comes back through the same flow.
 */
package app.welvato.podium.ui.route.discover

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.component.common.PoweredByApplePodcastsBadge
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.component.layout.LoadingLayout
import app.welvato.podium.ui.component.media.LocalFloatingMediaPlayerHeight
import app.welvato.podium.ui.component.model.PodcastPreviewCard
import app.welvato.podium.ui.dialog.CountryCodeSelectorDialog
import app.welvato.podium.ui.dialog.bottomsheet.PodcastPreviewBottomSheet
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.vm.discover.DiscoverViewModel
import app.welvato.podium.ui.vm.discover.State
import app.welvato.podium.ui.vm.discover.Topics
import app.welvato.podium.utils.getCountryCode
import kotlinx.coroutines.launch

/**
 * onClickPodcast receives only the origin string of the podcast picked in the preview sheet, not
 * the whole model.
 */
@Composable
fun DiscoverRoute(
  onClickPodcast: (origin: String) -> Unit
) {
  val scope = rememberCoroutineScope()
  val context = LocalContext.current
  val settingsRepository = LocalSettingsRepository.current

  // While the setting is still loading (null), nothing renders, so no request is made before it
  // is known. Once the flow emits true, the route shows only this text and returns early, before
  // any of the remembered state below is created.
  val disableDiscover = settingsRepository.privacy.disableApplePodcastsApi.collectAsState(null)
  if (disableDiscover.value != false) {
    if (disableDiscover.value == true) Text("Discover isn't available")
    return
  }

  // The device country is read once and reused as the settings default and as the initial
  // collected value, so the first frame already has a code.
  val systemCountryCode = remember { getCountryCode(context) }
  val countryCode = settingsRepository.behavior.getDiscoverCountryCode(systemCountryCode)
    .collectAsState(systemCountryCode)

  val model = viewModel<DiscoverViewModel>()

  val textFieldState = rememberTextFieldState()
  val searchBarState = rememberSearchBarState()

  val pagerState = rememberPagerState { Topics.entries.size }

  val showCountryDialog = remember { mutableStateOf(false) }

  // Runs on first composition and again each time the stored code changes, passing the page
  // currently shown.
  LaunchedEffect(countryCode.value) {
    model.updateCountryCode(countryCode.value, pagerState.currentPage)
  }

  Scaffold(
    topBar = {
      DiscoverSearch(
        countryCode = countryCode.value,
        searchBarState = searchBarState,
        textFieldState = textFieldState,
        onClickPodcast = onClickPodcast,
        actions = {
          IconButton(onClick = { showCountryDialog.value = true }) {
            ComposableSingletonsDiscoverRoute.countryCodeIcon()
          }
        }
      )
    }
  ) { contentPadding ->
    Box(Modifier.padding(contentPadding).fillMaxSize()) {
      Column {
        // Each entry's ordinal equals its index in entries, so this equals currentPage; page 3
        // gives ordinal 3.
        val selectedIndex = Topics.entries[pagerState.currentPage].ordinal
        PrimaryScrollableTabRow(
          selectedTabIndex = selectedIndex,
          edgePadding = 16.dp,
          minTabWidth = 60.dp
        ) {
          Topics.entries.forEachIndexed { index, topic ->
            val onClick: () -> Unit = remember(scope, pagerState, index) { {
              scope.launch { pagerState.animateScrollToPage(index) }
            } }

            Tab(
              selected = pagerState.currentPage == index,
              onClick = onClick,
              text = {
                Text(
                  text = stringResource(topic.label),
                  maxLines = 2,
                  overflow = TextOverflow.Ellipsis
                )
              }
            )
          }
        }

        HorizontalPager(
          state = pagerState,
          modifier = Modifier.fillMaxSize()
        ) { page ->
          Box(Modifier.fillMaxSize()) {
            // Keyed only on page, so it runs when a page enters composition, for example as it is
            // swiped into view, using the code current at that moment. Country changes for the
            // visible page go through the effect above.
            LaunchedEffect(page) {
              model.updatePage(countryCode.value, page)
            }

            // Each page reads its own entry in model.states; the content animates whenever that
            // page's state changes, for example from Loading to Done.
            AnimatedContent(model.states[page]) { state ->
              when (state) {
                is State.Loading -> {
                  LoadingLayout()
                }

                is State.Done -> {
                  LazyVerticalGrid(
                    columns = GridCells.Adaptive(100.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp)
                  ) {
                    // fetchUrl is the item key, so each result in one list needs a distinct
                    // fetchUrl, because lazy grid keys must be unique.
                    items(state.result.size, key = { state.result[it].fetchUrl }) { index ->
                      val podcast = state.result[index]
                      // Remembered per model and podcast so each card keeps the same click lambda
                      // while its podcast is unchanged.
                      val onClick = remember(model, podcast) { {
                        model.clickPodcastPreview(podcast)
                      } }
                      PodcastPreviewCard(
                        podcast = podcast,
                        onClick = onClick
                      )
                    }
                    // Full-width trailing row below the results
                    item(
                      span = { GridItemSpan(maxLineSpan) },
                      content = {
                        PoweredByApplePodcastsBadge()
                      }
                    )
                  }
                }

                is State.Error -> ErrorLayout(
                  description = {
                    Text(state.error)
                  }
                )

                else -> {}
              }
            }
          }
        }
      }

      // Overlays the pager at the bottom and is raised by the floating player's height, so the
      // player does not cover the badge.
      Box(
        modifier = Modifier
          .align(Alignment.BottomCenter)
          .padding(16.dp)
          .padding(bottom = LocalFloatingMediaPlayerHeight.current)
      ) {
        PoweredByApplePodcastsBadge()
      }
    }
  }

  val bottomSheetState = model.previewBottomSheetState
  // Turns the sheet's PodcastModel callback into the origin string that onClickPodcast expects.
  val onClickPreviewPodcast = remember(onClickPodcast) { { it: PodcastModel ->
    onClickPodcast(it.origin)
  } }
  PodcastPreviewBottomSheet(bottomSheetState, onClickPreviewPodcast)
  // The dialog exists only while the flag is true, and onDismiss clears it. A selection is only
  // saved; the new code returns through the settings flow and triggers the country effect above.
  if (showCountryDialog.value) {
    CountryCodeSelectorDialog(
      countryCode = countryCode.value,
      onSelect = remember(scope, settingsRepository) { { it: String ->
        scope.launch {
          // Saved in the composition's scope, so a write still in progress is cancelled if this
          // route leaves composition first.
          settingsRepository.behavior.setDiscoverCountryCode(it)
        }
      } },
      onDismiss = remember { { showCountryDialog.value = false } },
    )
  }
}
