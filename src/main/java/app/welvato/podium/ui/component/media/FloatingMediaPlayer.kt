/*
 * Draws a pill-shaped mini player at the bottom of the screen, showing artwork, title, artist, a
 * wavy progress bar and a play/pause toggle, all read from MediaPlayerViewModel. Whether it shows
 * is worked out in a LaunchedEffect from the view model's player visibility and whether the full
 * bottom sheet is open, and the result is passed back through onMediaPlayerShownChange. The size
 * constants and composition locals let surrounding layouts place the card and leave room for it.
 * FloatingMediaPlayerSpacer reads the provided height to add that room. Colours come from a theme
 * that can be seeded from the artwork when the setting allows it.
 */
package app.welvato.podium.ui.component.media

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearWavyProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.welvato.podium.ui.component.common.SwitchableDynamicMaterialExpressiveTheme
import app.welvato.podium.ui.helper.LocalSettingsRepository
import app.welvato.podium.ui.vm.MediaPlayerViewModel

import coil3.compose.AsyncImage

/**
 * Defaults to false when no ancestor provides a value; this file neither provides nor reads it.
 */
val LocalFloatingMediaPlayerShown = compositionLocalOf { false }
/**
 * Read by FloatingMediaPlayerSpacer; with no provider it stays 0.dp, so the spacer adds only
 * additionalHeight.
 */
val LocalFloatingMediaPlayerHeight = compositionLocalOf { 0.dp }

/**
 * The card is clipped to CircleShape, so at 70.dp tall its rounded ends have a 35.dp radius.
 */
val FloatingMediaPlayerHeight = 70.dp
val FloatingMediaPlayerMaxWidth = 500.dp
/**
 * Works out to 700.dp (500 + 200); layouts wider than this pin the card bottom-start, and narrower
 * ones pin it bottom-end.
 */
val FloatingMediaPlayerBreakpoint = FloatingMediaPlayerMaxWidth + 200.dp

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun FloatingMediaPlayer(
    hide: Boolean = false,
    showMediaPlayerBottomSheet: Boolean = false,
    onMediaPlayerShownChange: (Boolean) -> Unit,
    onClick: () -> Unit
) {
    val settingsRepository = LocalSettingsRepository.current
    val viewModel: MediaPlayerViewModel = viewModel()
    val enableArtworkColors = settingsRepository.appearance.enableArtworkColors.collectAsState(true)
    val showMediaPlayer = remember { mutableStateOf(false) }
    // The effect restarts when either key changes and calls the callback on every run, including
    // the first. For example, with the player visible and the sheet open it stores false, so the
    // mini player steps aside while the sheet is showing.
    LaunchedEffect(viewModel.isPlayerVisible, showMediaPlayerBottomSheet) {
        showMediaPlayer.value = viewModel.isPlayerVisible && !showMediaPlayerBottomSheet
        onMediaPlayerShownChange(showMediaPlayer.value)
    }
    // Only the state holder is captured here; its value is read later, inside the indicator's
    // progress lambda, so the reading is deferred to the indicator.
    val progressState = viewModel.progressState
    // BoxWithConstraints supplies the maxWidth that chooses the alignment below.
    BoxWithConstraints {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = if (maxWidth > FloatingMediaPlayerBreakpoint) {
                Alignment.BottomStart
            } else {
                Alignment.BottomEnd
            }
        ) {
            // hide only affects drawing; it changes neither showMediaPlayer nor what was reported
            // through onMediaPlayerShownChange. slideInVertically { it } starts the card one full
            // card height below its resting place.
            AnimatedVisibility(
                visible = showMediaPlayer.value && !hide,
                enter = fadeIn() + slideInVertically { it },
                exit = fadeOut() + slideOutVertically { it }
            ) {
                // The seed is an Int passed to Color(Int); a null seed falls back to a fixed
                // literal. enableArtworkColors.value switches the seeded colouring on or off and
                // starts as true until the settings flow emits.
                SwitchableDynamicMaterialExpressiveTheme(enableArtworkColors.value, Color(viewModel.metadataImageSeedColor ?: 1)) {
                    // The border uses the same CircleShape as the card so the outline follows the
                    // pill. widthIn lets the card shrink to 50.dp or grow to 500.dp.
                    ElevatedCard(
                        onClick = onClick,
                        modifier = Modifier
                            .padding(start = 32.dp)
                            .widthIn(min = 50.dp, max = FloatingMediaPlayerMaxWidth)
                            .height(FloatingMediaPlayerHeight)
                            .border(1.dp, MaterialTheme.colorScheme.primary, CircleShape),
                        shape = CircleShape,
                        colors = CardDefaults.elevatedCardColors(
                            containerColor = MaterialTheme.colorScheme.background,
                            contentColor = MaterialTheme.colorScheme.onBackground
                        ),
                    ) {
                        // SpaceBetween keeps the artwork at the start and the toggle at the end.
                        Row(
                            modifier = Modifier
                                .padding(8.dp)
                                .fillMaxSize(),
                            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // isLoading() is re-read on every recomposition. The loading indicator
                            // and the artwork are both 54.dp, so switching between them does not
                            // shift the row.
                            AnimatedContent(
                                targetState = viewModel.isLoading()
                            ) { isLoading ->
                                if (isLoading) {
                                    ContainedLoadingIndicator(modifier = Modifier.size(54.dp))
                                } else {
                                    // A new metadata object cross-fades the artwork. Null metadata
                                    // gives a null model and a null content description.
                                    AnimatedContent(
                                        targetState = viewModel.mediaMetadata,
                                    ) {
                                        AsyncImage(
                                            model = it?.artworkUri,
                                            contentDescription = it?.title?.toString(),
                                            contentScale = ContentScale.Crop,
                                            modifier = Modifier
                                                .size(54.dp)
                                                .clip(MaterialTheme.shapes.medium),
                                            filterQuality = FilterQuality.Medium
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // The weight limits the column to the width left after the artwork,
                            // spacers and toggle. fillMaxWidth then stretches it to that limit so
                            // the progress bar spans it.
                            Column(
                                modifier = Modifier
                                    .weight(1f, fill = false)
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Title and artist change together as one animated block; null
                                // fields become empty strings, so the Text calls never get null.
                                AnimatedContent(
                                    targetState = viewModel.mediaMetadata,
                                ) {
                                    Column {
                                        Text(
                                            text = it?.title?.toString().orEmpty(),
                                            style = MaterialTheme.typography.titleMedium,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                        Text(
                                            text = it?.artist?.toString().orEmpty(),
                                            style = MaterialTheme.typography.bodyMedium,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(4.dp))
                                // When paused, an amplitude of 0 flattens the wave into a straight
                                // bar; while playing it waves at full amplitude.
                                LinearWavyProgressIndicator(
                                    progress = { progressState.value },
                                    modifier = Modifier.fillMaxWidth(),
                                    color = MaterialTheme.colorScheme.secondary,
                                    amplitude = { if (viewModel.isPlaying()) 1.0f else 0.0f }
                                )
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // onCheckedChange ignores the value it is given and checks isPlaying()
                            // again, so each tap flips the player's actual state.
                            FilledTonalIconToggleButton(
                                checked = viewModel.isPlaying(),
                                onCheckedChange = {
                                    if (viewModel.isPlaying()) {
                                        viewModel.pause()
                                    } else {
                                        viewModel.play()
                                    }
                                }
                            ) {
                                // Pause is shown while playing and PlayArrow otherwise, so the
                                // icon shows the action a tap will take.
                                AnimatedContent(
                                    targetState = viewModel.isPlaying()
                                ) {
                                    Icon(
                                        imageVector = if (it) {
                                            Icons.Filled.Pause
                                        } else {
                                            Icons.Filled.PlayArrow
                                        },
                                        contentDescription = null
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Adds vertical room for the floating card. For example, a provided height of 70.dp plus an
 * additionalHeight of 16.dp gives an 86.dp spacer, so scrolling content can end above the card.
 */
@Composable
fun FloatingMediaPlayerSpacer(additionalHeight: Dp = 0.dp) {
    Spacer(modifier = Modifier.height(LocalFloatingMediaPlayerHeight.current + additionalHeight))
}
