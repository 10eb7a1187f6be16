/*
 * Builds the app's root screen: a navigation suite (bar, rail or drawer) wrapping a scaffold whose
 * floating media player sits over a list-detail layout. The list pane renders the route back stack
 * through Navigation. The detail pane follows a separate ThreePaneScaffoldNavigator keyed by
 * DetailPaneKey, so podcast and episode details open beside or over the list. A deep link can pick
 * the start route, open a detail pane and, after a short delay, open the player bottom sheet.
 * MainViewModel holds the shared flags for hiding the floating player and showing that sheet,
 * which the effects, callbacks and sheet all read and write.
 */
package app.welvato.podium.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.VerticalDragHandle
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.AnimatedPane
import androidx.compose.material3.adaptive.layout.PaneAdaptedValue
import androidx.compose.material3.adaptive.layout.PaneExpansionAnchor
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldPaneScope
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole
import androidx.compose.material3.adaptive.layout.rememberPaneExpansionState
import androidx.compose.material3.adaptive.navigation.BackNavigationBehavior
import androidx.compose.material3.adaptive.navigation.NavigableListDetailPaneScaffold
import androidx.compose.material3.adaptive.navigation.ThreePaneScaffoldNavigator
import androidx.compose.material3.adaptive.navigation.rememberListDetailPaneScaffoldNavigator
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldDefaults
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteScaffoldValue
import androidx.compose.material3.adaptive.navigationsuite.NavigationSuiteType
import androidx.compose.material3.adaptive.navigationsuite.rememberNavigationSuiteScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.rememberNavBackStack

import app.welvato.podium.ui.component.common.SwitchableDynamicMaterialExpressiveTheme
import app.welvato.podium.ui.component.media.FloatingMediaPlayer
import app.welvato.podium.ui.component.media.FloatingMediaPlayerHeight
import app.welvato.podium.ui.component.media.LocalFloatingMediaPlayerHeight
import app.welvato.podium.ui.component.media.LocalFloatingMediaPlayerShown
import app.welvato.podium.ui.dialog.bottomsheet.media.MediaPlayerBottomSheet
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.navigation.Home
import app.welvato.podium.ui.navigation.NavBarScaffold
import app.welvato.podium.ui.navigation.Navigation
import app.welvato.podium.ui.navigation.PodiumNavKey
import app.welvato.podium.ui.view.model.PodcastDetailView
import app.welvato.podium.ui.view.model.PodcastEpisodeDetailView
import app.welvato.podium.ui.vm.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pane enter transition: fades in from transparent while scaling up from 92%, both over 220 ms
 * after a 90 ms delay, so it starts only once the 90 ms exit fade below has finished.
 */
val enterSpec = fadeIn(
    animationSpec = tween(durationMillis = 220, delayMillis = 90),
    initialAlpha = 0.0f
) + scaleIn(
    animationSpec = tween(durationMillis = 220, delayMillis = 90),
    initialScale = 0.92f
)

/**
 * Pane exit transition: a 90 ms fade to transparent with no delay; its length equals the enter
 * transition's delay.
 */
val exitSpec =
    fadeOut(
        animationSpec = tween(durationMillis = 90, delayMillis = 0),
        targetAlpha = 0.0f
    )

/**
 * Root composable; with a null deepLink the stack starts at Home, and no detail pane or bottom
 * sheet is opened.
 */
@Composable
fun Main(
    deepLink: DeepLink?
) {
    val scope = rememberCoroutineScope()
    val database = LocalDatabase.current
    // The "MAIN" key makes repeated calls return the same view model from the owner; the factory
    // lambda runs only when none exists yet.
    val model = viewModel(key = "MAIN") {
        MainViewModel(database, false)
    }

    // The list back stack is seeded with the deep link's route when there is one, otherwise with
    // Home.
    val stack = rememberNavBackStack(deepLink?.route ?: Home)
    // Detail destinations live in this navigator's own history, separate from stack; the onBack
    // handler below combines the two.
    val navigator = rememberListDetailPaneScaffoldNavigator<DetailPaneKey>()
    val state = rememberNavigationSuiteScaffoldState()

    // Recomputed from the current window size on each recomposition; the route effect below
    // manages visibility only when this yields NavigationBar.
    val calculatedNavigationSuiteType =
        NavigationSuiteScaffoldDefaults.calculateFromAdaptiveInfo(
            currentWindowAdaptiveInfo()
        )

    // Set from the floating player's shown callback and published to content through
    // LocalFloatingMediaPlayerShown.
    val shown = remember { mutableStateOf(false) }

    // Progress from 0 to 1 that scales the height reserved for the player, so content padding
    // eases in and out instead of jumping.
    val playerAnimation = remember { Animatable(0F) }

    // Keyed on Unit, so the deep link is applied once when Main enters composition and not again
    // on recomposition.
    LaunchedEffect(Unit) {
        val initialPane = deepLink?.detailPaneKey
        if (initialPane != null) {
            navigator.navigateTo(
                pane = ThreePaneScaffoldRole.Primary,
                contentKey = initialPane
            )
        }

        if (deepLink != null && deepLink.showMediaPlayerBottomSheet) {
            // The sheet is opened 500 ms after any detail navigation above was requested, not at
            // the same moment.
            delay(500)
            model.showMediaPlayerBottomSheet.value = true
        }
    }

    // Re-runs whenever the top route or the detail pane's visibility changes. The floating player
    // follows the route in every layout; only the bottom navigation bar's visibility is managed
    // here, rail and drawer layouts keep their own.
    LaunchedEffect(stack.last(), navigator.scaffoldValue.primary) {
        // Routes that are not PodiumNavKey leave the hide flag unchanged and skip the bar logic
        // below.
        val route = stack.last()
        if (route is PodiumNavKey) model.hideFloatingMediaPlayer.value = !route.showMediaPlayer

        if (calculatedNavigationSuiteType != NavigationSuiteType.NavigationBar) {
            return@LaunchedEffect
        }

        if (route is PodiumNavKey) {
            // The bar is wanted only when the route allows it and no detail pane is showing; for
            // example, with episode detail open on a phone the primary pane is not Hidden, so the
            // bar hides even on a route whose showNavBar is true.
            val shouldShow =
                route.showNavBar && navigator.scaffoldValue.primary == PaneAdaptedValue.Hidden
            val currentlyVisible = state.currentValue == NavigationSuiteScaffoldValue.Visible

            // show or hide is called only when wanted and actual visibility differ, so no
            // transition starts toward the state already held.
            if (shouldShow != currentlyVisible) {
                if (shouldShow) {
                    state.show()
                } else {
                    state.hide()
                }
            }
        }
    }

    // The current route is passed as a lambda so the scaffold reads the stack's top when needed;
    // choosing a destination pushes its navKey and then steps detail history back once, so an open
    // detail pane does not stay over the new destination.
    NavBarScaffold(calculatedNavigationSuiteType, state, { stack.last() }, {
        stack.add(it.navKey)
        listDetailBack(scope, navigator)
    }) {
        // The player also hides while the navigation suite is mid-animation between shown and
        // hidden.
        val hideFab = model.hideFloatingMediaPlayer.value || state.isAnimating

        // When the player reports a change, shown updates at once and playerAnimation animates
        // toward 1 or 0 in scope; a click opens the media bottom sheet.
        Scaffold(floatingActionButton = {
            FloatingMediaPlayer(hide = hideFab,
                showMediaPlayerBottomSheet = model.showMediaPlayerBottomSheet.value,
                onMediaPlayerShownChange = { new ->
                    shown.value = new
                    scope.launch { playerAnimation.animateTo(if (new) 1f else 0f) }
                },
                onClick = { model.showMediaPlayerBottomSheet.value = true })
        }) {
            // Reserved height is (FloatingMediaPlayerHeight + 16.dp) times progress; at progress
            // 0.5 content gets half that sum, and at 0 it reserves nothing.
            CompositionLocalProvider(
                LocalFloatingMediaPlayerHeight provides (FloatingMediaPlayerHeight + 16.dp) * playerAnimation.value,
                LocalFloatingMediaPlayerShown provides shown.value,
            ) {
                // Drag snaps to the proportions 0, 0.3, 0.5 and 0.7; the state is recreated for
                // each new scaffoldValue.
                val paneExpansionState = rememberPaneExpansionState(
                    navigator.scaffoldValue, anchors = listOf(
                        PaneExpansionAnchor.Proportion(0f),
                        PaneExpansionAnchor.Proportion(0.3f),
                        PaneExpansionAnchor.Proportion(0.5f),
                        PaneExpansionAnchor.Proportion(0.7f)
                    )
                )

                // With PopLatest as the default, system back pops the most recent detail
                // destination.
                NavigableListDetailPaneScaffold(
                    navigator = navigator,
                    defaultBackBehavior = BackNavigationBehavior.PopLatest,
                    listPane = {
                        AnimatedPane(
                            enterTransition = enterSpec,
                            exitTransition = exitSpec
                        ) {
                            // Back first steps detail history back until the layout changes; only
                            // when that is impossible is the top route popped. With episode detail
                            // covering the list on a phone, back closes the detail before leaving
                            // the route.
                            Navigation(
                                backStack = stack,
                                onBack = {
                                    if (navigator.canNavigateBack(BackNavigationBehavior.PopUntilScaffoldValueChange)) {
                                        listDetailBack(scope, navigator)
                                    } else {
                                        stack.removeLastOrNull()
                                    }
                                },
                                onClickPodcast = { origin ->
                                    scope.launch {
                                        // A podcast click opens its PodcastKey in the primary
                                        // pane; navigateTo suspends, so it runs in scope.
                                        navigator.navigateTo(
                                            ThreePaneScaffoldRole.Primary,
                                            DetailPaneKey.PodcastKey(origin = origin)
                                        )
                                    }
                                },
                                onClickEpisode = { episode ->
                                    scope.launch {
                                        // Episode clicks carry both id and origin, so the episode
                                        // pane can also load its parent podcast.
                                        navigator.navigateTo(
                                            ThreePaneScaffoldRole.Primary,
                                            DetailPaneKey.EpisodeKey(
                                                episodeId = episode.id,
                                                episodeOrigin = episode.origin
                                            )
                                        )
                                    }
                                })
                        }
                    },
                    detailPane = {
                        DetailPane(model = model, navigator = navigator)
                    },
                    paneExpansionState = paneExpansionState,
                    paneExpansionDragHandle = { expansionState ->
                        val interactionSource = remember { MutableInteractionSource() }
                        VerticalDragHandle(
                            modifier = Modifier.paneExpansionDraggable(
                                expansionState,
                                LocalMinimumInteractiveComponentSize.current,
                                interactionSource
                            ),
                            interactionSource = interactionSource
                        )
                    }
                )
            }
        }

        // The sheet is composed only while the flag is true; opening an episode from it first
        // clears the flag, then navigates, and dismissing also clears it.
        if (model.showMediaPlayerBottomSheet.value) {
            MediaPlayerBottomSheet(
                onOpenEpisode = { origin, id ->
                    model.showMediaPlayerBottomSheet.value = false
                    scope.launch {
                        navigator.navigateTo(
                            ThreePaneScaffoldRole.Primary,
                            DetailPaneKey.EpisodeKey(episodeId = id, episodeOrigin = origin)
                        )
                    }
                }
            ) { model.showMediaPlayerBottomSheet.value = false }
        }
    }
}

/**
 * Navigator calls suspend, hence the launch; the canNavigateBack check makes this a no-op when
 * detail history has nothing to pop.
 */
private fun listDetailBack(
    scope: CoroutineScope,
    navigator: ThreePaneScaffoldNavigator<DetailPaneKey>
) {
    scope.launch {
        if (!navigator.canNavigateBack(BackNavigationBehavior.PopUntilScaffoldValueChange)) return@launch
        navigator.navigateBack(backNavigationBehavior = BackNavigationBehavior.PopUntilScaffoldValueChange)
    }
}

/**
 * Draws the navigator's current detail destination; nothing appears while there is none or while
 * its data is still loading, since each flow starts at null.
 */
@Composable
private fun ThreePaneScaffoldPaneScope.DetailPane(
    model: MainViewModel,
    navigator: ThreePaneScaffoldNavigator<DetailPaneKey>
) {
    val settings = LocalSettingsRepository.current
    // Artwork colors count as enabled until the settings flow emits.
    val enableArtworkColors =
        settings.appearance.enableArtworkColors.collectAsState(initial = true)
    val scope = rememberCoroutineScope()
    val key = navigator.currentDestination?.contentKey
    when (key) {
        // No destination: the pane is left empty.
        null -> {}
        is DetailPaneKey.PodcastKey -> {
            val origin = key.origin
            val podcast = model.fetchPodcast(origin).collectAsState(initial = null).value

            // The pane, and its entry animation, appear only after the podcast has loaded.
            if (podcast != null) {
                AnimatedPane(enterTransition = enterSpec, exitTransition = exitSpec) {
                    SwitchableDynamicMaterialExpressiveTheme(
                        enable = enableArtworkColors.value,
                        seedColor = Color(podcast.imageSeedColor)
                    ) {
                        val showEpisode = remember { mutableStateOf(false) }
                        val episodeId = remember { mutableStateOf<String?>(null) }
                        val episodeItem =
                            episodeId.value?.let { model.fetchEpisode(it).collectAsState(initial = null) }

                        // showEpisode is true only when an episode id is set and its episode has
                        // loaded; the effect reruns when the key or the loaded episode changes.
                        LaunchedEffect(key, episodeItem?.value) {
                            showEpisode.value = episodeId.value != null && episodeItem?.value != null
                        }

                        // Switches with animation between the podcast detail and an inline episode
                        // detail, following showEpisode.
                        AnimatedContent(targetState = showEpisode.value) {
                            if (!it) {
                                PodcastDetailView(
                                    podcast = podcast,
                                    onBack = {
                                        scope.launch {
                                            navigator.navigateBack()
                                        }
                                    }
                                ) { selected ->
                                    scope.launch {
                                        // Choosing an episode pushes an EpisodeKey with this
                                        // podcast's origin onto the navigator's history, so back
                                        // from the episode returns here.
                                        navigator.navigateTo(
                                            ThreePaneScaffoldRole.Primary,
                                            DetailPaneKey.EpisodeKey(
                                                episodeId = selected.id,
                                                episodeOrigin = podcast.origin
                                            )
                                        )
                                    }
                                }
                            } else {
                                // Both non-null assertions rely on showEpisode being true only
                                // when episodeItem exists and holds a loaded value.
                                val selected = episodeItem!!.value
                                PodcastEpisodeDetailView(
                                    bundle = selected!!,
                                    parent = podcast,
                                    onBack = { scope.launch { navigator.navigateBack() } }
                                )
                            }
                        }
                    }
                }
            }
        }

        is DetailPaneKey.EpisodeKey -> {
            // Episode and parent podcast load independently; the pane waits only for the episode,
            // so the parent may still be null when passed to the view.
            val episodeItem = model.fetchEpisode(key.episodeId).collectAsState(initial = null)
            val podcast = model.fetchPodcast(key.episodeOrigin).collectAsState(initial = null)

            val episode = episodeItem.value

            if (episode != null) {
                AnimatedPane(enterTransition = enterSpec, exitTransition = exitSpec) {
                    // This pane's theme is seeded from the episode's artwork color, not the
                    // podcast's.
                    SwitchableDynamicMaterialExpressiveTheme(
                        enable = enableArtworkColors.value,
                        seedColor = Color(episode.episode.imageSeedColor)
                    ) {
                        PodcastEpisodeDetailView(
                            bundle = episode,
                            parent = podcast.value,
                            showParentLink = true,
                            onShowParent = {
                                scope.launch {
                                    // The parent link pushes a PodcastKey for the episode's
                                    // origin, adding to history rather than going back to it.
                                    navigator.navigateTo(
                                        ThreePaneScaffoldRole.Primary,
                                        DetailPaneKey.PodcastKey(origin = key.episodeOrigin)
                                    )
                                }
                            },
                            onBack = { scope.launch { navigator.navigateBack() } }
                        )
                    }
                }
            }
        }
    }
}
