/*
 * Shows a modal bottom sheet that drives playback through MediaPlayerViewModel: artwork, title and
 * subtitle, a seek slider with elapsed and total time, seek-back, play/pause and seek-forward
 * buttons, and chips that open the sleep timer, speed and queue sheets. The slider reads a local
 * float that an Animatable eases toward the view model's progress, and a flag freezes that feed
 * while the user drags and for a while after the seek is sent. Tapping the metadata block, or an
 * episode in the queue sheet, goes through dismissGracefully, which hides this sheet first, then
 * navigates, then reports dismissal. The sheet also closes itself once the view model reports the
 * player as not visible.
 */
package app.welvato.podium.ui.dialog.bottomsheet.media

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.QueueMusic
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Forward30
import androidx.compose.material.icons.rounded.Forward5
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.Replay30
import androidx.compose.material.icons.rounded.Replay5
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonGroup
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.R
import app.welvato.podium.ui.formatPlayerTime
import app.welvato.podium.ui.component.common.SwitchableDynamicMaterialExpressiveTheme
import app.welvato.podium.ui.custom.icons.Forward
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.MediaPlayerViewModel

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callers supply onOpenEpisode for navigation and onDismiss to remove this sheet from composition;
 * both are called after the hide animation when an episode is opened, and onDismiss alone on a
 * swipe, scrim tap or hidden player.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun MediaPlayerBottomSheet(onOpenEpisode: (origin: String, episodeId: String) -> Unit, onDismiss: () -> Unit) {
    // Tied to this composable's lifetime; when the sheet leaves composition this scope is
    // cancelled, which also cancels any pending dismissGracefully or slider-unblock coroutine.
    val scope = rememberCoroutineScope()

    // True when the window height is below the 500 breakpoint; in that case the artwork shrinks
    // and moves beside the title instead of sitting above it.
    val isMediumHeight =
        !currentWindowAdaptiveInfo().windowSizeClass.isHeightAtLeastBreakpoint(500)

    val settingsRepository = LocalSettingsRepository.current
    val vm = viewModel<MediaPlayerViewModel>()
    // Starts as true until the settings flow emits, so artwork colors are used on the first frame.
    val enableArtworkColors = settingsRepository.appearance.enableArtworkColors.collectAsState(initial = true)

    // Slider
    val blockSliderUpdate = remember { mutableStateOf(false) }
    // Float the Slider actually displays, kept separate from progress so a drag can move it
    // freely; blockSliderUpdate, when true, stops both effects below from overwriting it.
    val sliderState = remember { mutableFloatStateOf(0F) }
    // Animatable that moves toward the latest progress; each frame it produces is copied into
    // sliderState by the effect below.
    val animateSliderState = remember { Animatable(0F) }
    // Keyed on the animated value, so this effect restarts on every animation frame and acts as a
    // per-frame copy into the displayed slider value.
    LaunchedEffect(animateSliderState.value) {
        if (blockSliderUpdate.value) return@LaunchedEffect
        sliderState.floatValue = animateSliderState.value
    }
    val progressState = vm.progressState
    // Restarts whenever progress changes; a newer progress value cancels the running 100 ms
    // animation and starts another from the current thumb position.
    LaunchedEffect(progressState.value) {
        if (blockSliderUpdate.value) return@LaunchedEffect
        // Snapping to the displayed value first makes the animation start where the thumb is now,
        // for example after a drag left it at 0.6 while the Animatable still held 0.4, so the
        // thumb does not jump back before easing.
        animateSliderState.snapTo(sliderState.floatValue)
        animateSliderState.animateTo(progressState.value, tween(100))
    }

    // Dismiss if the player isn't visible anymore
    val isPlayerVisible = vm.isPlayerVisible
    // Runs on first composition as well, so opening the sheet while the player is not visible
    // dismisses it at once.
    LaunchedEffect(isPlayerVisible) {
        if (vm.isPlayerVisible) return@LaunchedEffect
        onDismiss()
    }

    // Sleep timer
    val sleepTimerState = vm.sleepTimerState
    val showSleepTimer = remember { mutableStateOf(false) }

    // Speed
    val showSpeed = remember { mutableStateOf(false) }

    // Queue
    val showQueue = remember { mutableStateOf(false) }

    // Bottom sheet
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Everything, including the three secondary sheets, is drawn inside this theme so they share
    // the artwork-driven colors when enabled; a missing seed color falls back to the integer 1.
    SwitchableDynamicMaterialExpressiveTheme(
        enable = enableArtworkColors.value,
        seedColor = Color(vm.metadataImageSeedColor ?: 1),
    ) {
        // skipPartiallyExpanded means the sheet opens straight to its expanded state, and the same
        // state object is hidden by dismissGracefully before navigation.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = bottomSheetState,
        ) {
            // Vertical scrolling keeps the controls and chips reachable when the window is too
            // short to show the whole sheet.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Cross-fades the source badge whenever the media source type changes.
                    AnimatedContent(
                        targetState = vm.mediaSourceType,
                        content = sourceTypeBadge,
                    )

                    // The whole artwork-and-metadata block is one tap target that opens the
                    // current episode after the sheet finishes hiding.
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .clickable {
                                dismissGracefully(scope, bottomSheetState, onDismiss) {
                                    onOpenEpisode(
                                        vm.metadataOrigin!!,
                                        vm.metadataEpisodeId!!
                                    )
                                }
                            }
                            .padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Tall windows place the large 256 dp artwork above the metadata, outside
                        // the metadata animation.
                        if (!isMediumHeight) {
                            Image(vm = vm, isMedium = false)

                            Spacer(Modifier.height(32.dp))
                        }

                        AnimatedContent(
                            targetState = vm.mediaMetadata,
                        ) { metadata ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Short windows put the 96 dp artwork in the same row as the text,
                                // inside the metadata animation.
                                if (isMediumHeight) {
                                    Image(vm = vm, isMedium = true)

                                    Spacer(Modifier.width(32.dp))
                                }

                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // Auto sizing tries sizes from 36 sp down to 24 sp to fit two
                                    // lines before ellipsizing; clearing the style's line height
                                    // lets line spacing follow the chosen size.
                                    Text(
                                        text = metadata?.title?.toString().orEmpty(),
                                        autoSize = TextAutoSize.StepBased(24.sp, 36.sp),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2,
                                        style = typography.displaySmallEmphasized.copy(
                                            lineHeight = TextUnit.Unspecified
                                        ),
                                    )

                                    Text(
                                        text = metadata?.subtitle?.toString().orEmpty(),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                        style = typography.bodyMedium,
                                    )
                                }
                            }
                        }
                    }

                    // Slider, time labels and transport buttons; no top padding so they sit
                    // directly under the metadata block.
                    Column(
                        modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The slider uses the default 0 to 1 range, so its value is a fraction of
                        // the duration. Example: releasing at 0.25 on a 3,600,000 ms episode seeks
                        // to 900,000 ms. Setting the block flag on every change keeps progress
                        // updates from pulling the thumb away mid-drag.
                        Slider(
                            value = sliderState.floatValue,
                            onValueChange = {
                                sliderState.floatValue = it

                                blockSliderUpdate.value = true
                            },
                            modifier = Modifier.fillMaxWidth(),
                            onValueChangeFinished = {
                                blockSliderUpdate.value = true
                                vm.seek((sliderState.floatValue * vm.currentDuration).toLong())

                                scope.launch {
                                    // The flag is cleared inside a launched coroutine rather than
                                    // inline, so the release happens only after this callback has
                                    // returned and the seek has had time to land.
                                    unblockSliderUpdateAfterDelay(blockSliderUpdate)
                                }
                            },
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Elapsed time is computed from the slider fraction, not from the view
                            // model's progress, so the label follows the thumb while dragging and
                            // shows the target position before the seek lands.
                            Text(
                                text = formatPlayerTime(
                                    (sliderState.floatValue * vm.currentDuration).toLong(),
                                    vm.currentDuration
                                ),
                                style = typography.labelMediumEmphasized
                            )

                            Text(
                                text = formatPlayerTime(vm.currentDuration),
                                style = typography.labelMediumEmphasized,
                            )
                        }

                        Spacer(Modifier.height(32.dp))

                        // Three large icon buttons: seek back, play/pause and seek forward, spaced
                        // 8 dp apart.
                        ButtonGroup(
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                FilledTonalIconButton(
                                    onClick = { vm.seekBack() },
                                    shapes = IconButtonDefaults.shapes(
                                        IconButtonDefaults.largeSquareShape,
                                        IconButtonDefaults.largePressedShape
                                    ),
                                    modifier = Modifier
                                        .size(IconButtonDefaults.largeContainerSize()),
                                ) {
                                    Icon(
                                        imageVector = when (vm.seekBackIncrement) {
                                            // Known increments of 5, 10 and 30 seconds get
                                            // numbered icons; any other value in milliseconds
                                            // falls back to the plain replay icon.
                                            5_000L -> Icons.Rounded.Replay5
                                            10_000L -> Icons.Rounded.Replay10
                                            30_000L -> Icons.Rounded.Replay30
                                            else -> Icons.Rounded.Replay
                                        },
                                        contentDescription = stringResource(R.string.common_action_seek_back),
                                        modifier = Modifier.size(IconButtonDefaults.largeIconSize)
                                    )
                                }

                                // The play button gets narrower while playing
                                val playButtonWidth = animateDpAsState(
                                    targetValue = if (vm.isPlaying()) {
                                        // The width is picked from the Uniform option while
                                        // playing and Wide otherwise, then animated with the
                                        // theme's spatial spring; the height below always comes
                                        // from the Narrow option, so only the width changes
                                        // between states.
                                        IconButtonDefaults.largeContainerSize(
                                            IconButtonDefaults.IconButtonWidthOption.Uniform
                                        ).width
                                    } else {
                                        IconButtonDefaults.largeContainerSize(
                                            IconButtonDefaults.IconButtonWidthOption.Wide
                                        ).width
                                    },
                                    animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec()
                                )

                                // Toggles based on the state read at click time: pause while
                                // playing, play otherwise.
                                FilledIconButton(
                                    onClick = {
                                        if (vm.isPlaying()) vm.pause() else vm.play()
                                    },
                                    shapes = IconButtonDefaults.shapes(
                                        IconButtonDefaults.largeSquareShape,
                                        IconButtonDefaults.largePressedShape
                                    ),
                                    modifier = Modifier
                                        .height(
                                            IconButtonDefaults.largeContainerSize(
                                                IconButtonDefaults.IconButtonWidthOption.Narrow
                                            ).height
                                        )
                                        .width(playButtonWidth.value),
                                ) {
                                    // Cross-fades between the pause and play icons as playing
                                    // state flips.
                                    AnimatedContent(targetState = vm.isPlaying()) {
                                        if (it) {
                                            Icon(
                                                Icons.Rounded.Pause,
                                                contentDescription = stringResource(R.string.common_action_pause),
                                                modifier = Modifier.size(IconButtonDefaults.largeIconSize)
                                            )
                                        } else {
                                            Icon(
                                                Icons.Rounded.PlayArrow,
                                                contentDescription = stringResource(R.string.common_action_play),
                                                modifier = Modifier.size(IconButtonDefaults.largeIconSize)
                                            )
                                        }
                                    }
                                }

                                FilledTonalIconButton(
                                    onClick = { vm.seekForward() },
                                    shapes = IconButtonDefaults.shapes(
                                        IconButtonDefaults.largeSquareShape,
                                        IconButtonDefaults.largePressedShape
                                    ),
                                    modifier = Modifier
                                        .size(IconButtonDefaults.largeContainerSize()),
                                ) {
                                    // Same mapping as seek back: 5, 10 and 30 second increments
                                    // get numbered icons, anything else uses the app's own generic
                                    // Forward icon.
                                    Icon(
                                        imageVector = when (vm.seekForwardIncrement) {
                                            5_000L -> Icons.Rounded.Forward5
                                            10_000L -> Icons.Rounded.Forward10
                                            30_000L -> Icons.Rounded.Forward30
                                            else -> Icons.Rounded.Forward
                                        },
                                        contentDescription = stringResource(R.string.common_action_seek_forward),
                                        modifier = Modifier.size(IconButtonDefaults.largeIconSize)
                                    )
                                }
                            }
                        }
                    }
                }

                // Chips wrap onto further rows when the sheet is too narrow to fit them on one
                // line.
                FlowRow(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Every chip shares this height, and the shapes, padding, icon size, spacing
                    // and text style below are all derived from it so the chips match.
                    val buttonHeight = ButtonDefaults.ExtraSmallContainerHeight
                    // Muted colors mark a chip whose feature is at its default; a chip switches to
                    // the standard button colors once its feature is active.
                    val inactiveColors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surfaceDim,
                        contentColor = MaterialTheme.colorScheme.onSurface
                    )

                    // A null sleep timer means none is set, giving the muted chip with a generic
                    // label; any value is formatted into the template_min string.
                    AnimatedContent(
                        targetState = sleepTimerState.value,
                    ) { sleepTimer ->
                        Button(
                            onClick = { showSleepTimer.value = true },
                            shapes = ButtonDefaults.shapesFor(buttonHeight),
                            modifier = Modifier
                                .heightIn(min = buttonHeight)
                                .padding(4.dp),
                            colors = if (sleepTimer == null) inactiveColors else ButtonDefaults.buttonColors(),
                            contentPadding = ButtonDefaults.contentPaddingFor(buttonHeight),
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.Filled.Bedtime,
                                    contentDescription = stringResource(R.string.common_sleep_timer),
                                    modifier = Modifier.size(ButtonDefaults.iconSizeFor(buttonHeight))
                                )

                                Spacer(Modifier.size(ButtonDefaults.iconSpacingFor(buttonHeight)))

                                Text(
                                    text = if (sleepTimer == null) {
                                        stringResource(R.string.common_sleep_timer)
                                    } else {
                                        stringResource(R.string.template_min, sleepTimer)
                                    },
                                    style = ButtonDefaults.textStyleFor(buttonHeight)
                                )
                            }
                        }
                    }

                    // A speed of exactly 1 counts as default and shows the muted chip with the
                    // generic label.
                    AnimatedContent(
                        targetState = vm.speed,
                    ) { speed ->
                        Button(
                            onClick = { showSpeed.value = true },
                            shapes = ButtonDefaults.shapesFor(buttonHeight),
                            modifier = Modifier
                                .heightIn(min = buttonHeight)
                                .padding(4.dp),
                            colors = if (speed == 1F) inactiveColors else ButtonDefaults.buttonColors(),
                            contentPadding = ButtonDefaults.contentPaddingFor(buttonHeight),
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.Filled.Speed,
                                    contentDescription = stringResource(R.string.common_playback_speed),
                                    modifier = Modifier.size(ButtonDefaults.iconSizeFor(buttonHeight))
                                )

                                Spacer(Modifier.size(ButtonDefaults.iconSpacingFor(buttonHeight)))

                                Text(
                                    text = if (speed == 1F) {
                                        stringResource(R.string.common_playback_speed)
                                    } else {
                                        // Two decimals in the device locale plus an x suffix: 1.5
                                        // shows as 1.50x, or 1,50x in a locale that uses a decimal
                                        // comma.
                                        String.format(Locale.getDefault(), "%.2f", speed) + "x"
                                    },
                                    style = ButtonDefaults.textStyleFor(buttonHeight)
                                )
                            }
                        }
                    }

                    // The queue chip exists only while the queue has entries and always uses the
                    // muted colors, without an animated swap.
                    if (vm.queue.isNotEmpty()) {
                        Button(
                            onClick = { showQueue.value = true },
                            shapes = ButtonDefaults.shapesFor(buttonHeight),
                            modifier = Modifier
                                .heightIn(min = buttonHeight)
                                .padding(4.dp),
                            colors = inactiveColors,
                            contentPadding = ButtonDefaults.contentPaddingFor(buttonHeight),
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.AutoMirrored.Rounded.QueueMusic,
                                    contentDescription = stringResource(R.string.common_queue),
                                    modifier = Modifier.size(ButtonDefaults.iconSizeFor(buttonHeight))
                                )

                                Spacer(Modifier.size(ButtonDefaults.iconSpacingFor(buttonHeight)))

                                Text(
                                    text = stringResource(R.string.common_queue),
                                    style = ButtonDefaults.textStyleFor(buttonHeight)
                                )
                            }
                        }
                    }
                }
            }
        }

        // Each secondary sheet is composed only while its flag is set and clears its own flag on
        // dismiss; they sit outside the ModalBottomSheet but inside the theme.
        if (showSleepTimer.value) {
            MediaPlayerSleepTimerBottomSheet(onDismiss = {
                showSleepTimer.value = false
            })
        }

        if (showSpeed.value) {
            MediaPlayerSpeedBottomSheet(onDismiss = {
                showSpeed.value = false
            })
        }

        if (showQueue.value) {
            // Opening an episode from the queue hides this main sheet, navigates, then calls the
            // outer onDismiss, which removes this whole composable and the queue sheet with it.
            MediaPlayerQueueBottomSheet(
                onOpenEpisode = { origin, episodeId ->
                    dismissGracefully(scope, bottomSheetState, onDismiss) {
                        onOpenEpisode(
                            origin,
                            episodeId
                        )
                    }
                },
                onDismiss = {
                    showQueue.value = false
                }
            )
        }
    }
}

/**
 * Returns the launched Job. hide suspends until the hide animation ends, so the ordering is always
 * hide, then the caller's action, then onDismiss; if the scope is cancelled during hide, neither
 * later step runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun dismissGracefully(
    scope: CoroutineScope,
    bottomSheetState: SheetState,
    onDismiss: () -> Unit,
    then: () -> Unit
) = scope.launch {
    bottomSheetState.hide()
    // Navigation runs before onDismiss, so the caller's action sees the sheet already hidden but
    // still in composition.
    then()
    onDismiss()
}

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun Image(vm: MediaPlayerViewModel, isMedium: Boolean) {
    // 96 dp in the short-window row layout, 256 dp in the tall stacked layout.
    val artworkSize = if (isMedium) 96.dp else 256.dp

    // Outer animation swaps between the loading indicator and the artwork; the inner one
    // cross-fades artwork when metadata changes.
    AnimatedContent(
        targetState = vm.isLoading(),
    ) {
        if (it) {
            // The box keeps the full artwork size while loading so the layout does not shift; the
            // indicator inside is half that, 48 dp or 128 dp.
            Box(
                modifier = Modifier.size(artworkSize),
                contentAlignment = Alignment.Center
            ) {
                ContainedLoadingIndicator(
                    modifier = Modifier.size(artworkSize / 2)
                )
            }
        } else {
            AnimatedContent(
                targetState = vm.mediaMetadata,
            ) {
                // Cropped into the square with 16 dp rounded corners; a null metadata gives a null
                // model, leaving the image empty.
                ShimmerAsyncImage(
                    model = it?.artworkUri,
                    contentDescription = null,
                    modifier = Modifier
                        .size(artworkSize)
                        .clip(RoundedCornerShape(16.dp)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
