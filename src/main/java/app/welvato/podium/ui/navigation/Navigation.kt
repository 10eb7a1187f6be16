/*
 * Maps each key on a navigation back stack to its screen and animates moves between screens.
 * Forward taps push keys onto the shared backStack, in-screen back buttons pop its last entry, and
 * the system back gesture goes through the caller's onBack. Podcast and episode clicks are never
 * resolved here; they are passed up through onClickPodcast and onClickEpisode. Keys with no
 * matching branch fall back to an entry keyed as Unknown.
 */
package app.welvato.podium.ui.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.NavDisplay

import app.welvato.podium.api.db.model.PodcastEpisodeModel
import app.welvato.podium.ui.route.add.AddPodcastRoute
import app.welvato.podium.ui.route.content.ContinuePlayingRoute
import app.welvato.podium.ui.route.content.LocallyAvailableRoute
import app.welvato.podium.ui.route.content.NewEpisodesRoute
import app.welvato.podium.ui.route.content.SubscriptionsRoute
import app.welvato.podium.ui.route.discover.DiscoverRoute
import app.welvato.podium.ui.route.downloads.DownloadsRoute
import app.welvato.podium.ui.route.history.HistoryRoute
import app.welvato.podium.ui.route.home.HomeRoute
import app.welvato.podium.ui.route.importing.OpmlImportingRoute
import app.welvato.podium.ui.route.library.LibraryRoute
import app.welvato.podium.ui.route.licenses.LicensesRoute
import app.welvato.podium.ui.route.list.ListRoute
import app.welvato.podium.ui.route.settings.SettingsRoute

/**
 * The entry callbacks change backStack directly, so the caller and this function share one list.
 * The default onBack does nothing, so system back does nothing unless the caller supplies a
 * handler. All three transition specs are the same: the old screen fades out over 0–90 ms, then
 * the new one fades in and scales from 92% to full size over 90–310 ms, so the two never fully
 * overlap.
 */
@Composable
fun Navigation(
    backStack: NavBackStack<NavKey>,
    onBack: () -> Unit = {},
    onClickPodcast: (String) -> Unit,
    onClickEpisode: (PodcastEpisodeModel) -> Unit
) = NavDisplay(
    backStack = backStack,
    onBack = onBack,
    transitionSpec = {
        val enterTween = tween<Float>(220, delayMillis = 90)
        val scale = scaleIn(enterTween, 0.92f)
        val enter = fadeIn(enterTween) + scale
        val exit = fadeOut(tween(90))
        enter togetherWith exit
    },
    popTransitionSpec = {
        val enterTween = tween<Float>(220, delayMillis = 90)
        val scale = scaleIn(enterTween, 0.92f)
        val enter = fadeIn(enterTween) + scale
        val exit = fadeOut(tween(90))
        enter togetherWith exit
    },
    predictivePopTransitionSpec = {
        val enterTween = tween<Float>(220, delayMillis = 90)
        val scale = scaleIn(enterTween, 0.92f)
        val enter = fadeIn(enterTween) + scale
        val exit = fadeOut(tween(90))
        enter togetherWith exit
    },
    entryProvider = { key ->
        when (key) {
            is Home -> NavEntry(key) {
                // Home has no back callback. Each button pushes another key with add, even if that
                // key is already on the stack, so repeated taps stack duplicate entries.
                HomeRoute(
                    onSettings = { backStack.add(Settings) },
                    onClickSubscriptions = { backStack.add(Subscriptions) },
                    onClickContinuePlaying = { backStack.add(ContinuePlaying) },
                    onClickNewEpisodes = { backStack.add(NewEpisodes) },
                    onClickLocallyAvailable = { backStack.add(LocallyAvailable) },
                    onClickAddPodcast = { backStack.add(AddPodcast) },
                    onClickDiscover = { backStack.add(Discover) },
                    onClickPodcast = onClickPodcast,
                    onClickEpisode = onClickEpisode,

                    )
            }

            is Discover -> NavEntry(key) {
                // Only podcast clicks are exposed from Discover; it gets no back callback, so
                // leaving it relies on the NavDisplay onBack handler.
                DiscoverRoute(onClickPodcast = { id -> onClickPodcast(id) })
            }

            is Library -> NavEntry(key) {
                // List(id) carries the chosen list id inside the key, so lists with different ids
                // become separate back stack entries.
                LibraryRoute(
                    onClickDownloads = { backStack.add(Downloads) },
                    onClickHistory = { backStack.add(History) },
                    onClickContinuePlaying = { backStack.add(ContinuePlaying) },
                    onClickNewEpisodes = { backStack.add(NewEpisodes) },
                    onClickPodcast = onClickPodcast,
                    onClickEpisode = onClickEpisode,
                    onClickList = { id -> backStack.add(List(id)) },
                )
            }

            is History -> NavEntry(key) {
                // removeLastOrNull pops the top entry, which is normally this screen, and returns
                // null instead of throwing when the stack is already empty.
                HistoryRoute(
                    onClickEpisode = onClickEpisode,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is Downloads -> NavEntry(key) {
                // Downloads only forwards episode clicks upward. Its back button pops itself in
                // the same way as History.
                DownloadsRoute(
                    onClickEpisode = onClickEpisode,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is Subscriptions -> NavEntry(key) {
                // Subscriptions exposes only podcast clicks, and passes the id string to the
                // caller unchanged.
                SubscriptionsRoute(
                    onClickPodcast = onClickPodcast,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is ContinuePlaying -> NavEntry(key) {
                // ContinuePlaying is pushed from both Home and Library, so popping it returns to
                // whichever of those screens pushed it.
                ContinuePlayingRoute(
                    onClickEpisode = onClickEpisode,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is NewEpisodes -> NavEntry(key) {
                // NewEpisodes is also reachable from both Home and Library; back returns to the
                // screen beneath it on the stack.
                NewEpisodesRoute(
                    onClickEpisode = onClickEpisode,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is LocallyAvailable -> NavEntry(key) {
                // LocallyAvailable forwards podcast ids rather than episodes, so it shows podcasts
                // even though it is grouped with the episode-based content routes.
                LocallyAvailableRoute(
                    onClickPodcast = onClickPodcast,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is List -> NavEntry(key) {
                // listId is read from the key rather than from outer state, so each entry keeps
                // showing the list it was pushed with.
                ListRoute(
                    listId = key.listId,
                    onClickPodcast = onClickPodcast,
                    onClickEpisode = onClickEpisode,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is AddPodcast -> NavEntry(key) {
                // onOpenPodcast is wired to the caller's onClickPodcast, so opening an added
                // podcast follows the same path as tapping a podcast anywhere else.
                AddPodcastRoute(
                    onOpenPodcast = onClickPodcast,
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is Settings -> NavEntry(key) {
                // Backup clears the whole stack before pushing Restore, so Restore is left as the
                // only entry and back has nothing to return to; swapping the order would wipe
                // Restore too.
                SettingsRoute(
                    onClickLicenses = { backStack.add(Licenses) },
                    onClickBackup = {
                        backStack.clear()
                        backStack.add(Restore)
                    },
                    onClickImportOPML = { backStack.add(OpmlImportingRoute) },
                    onBack = { backStack.removeLastOrNull() },
                )
            }

            is Licenses -> NavEntry(key) {
                // Licenses is pushed only from Settings, so popping it lands back on Settings.
                LicensesRoute(onBack = { backStack.removeLastOrNull() })
            }

            is Restore -> NavEntry<NavKey>(key, content = ComposableSingletonsNavigation.restoreRouteContent)

            is OpmlImportingRoute -> NavEntry(key) {
                // Like Licenses, the OPML import screen is pushed only from Settings, so its back
                // button returns there.
                OpmlImportingRoute(onBack = { backStack.removeLastOrNull() })
            }

            else -> NavEntry<NavKey>(Unknown, content = ComposableSingletonsNavigation.unknownRouteContent)
        }
    }
)
