/*
 * Shows the flow for adding a podcast from a feed address. The composable keeps one
 * AddPodcastViewModel while it stays composed and draws a different screen for each value of the
 * model's state, animating between them. An address passed in starts the fetch at once; if it has
 * an "itunes-lookup:" prefix, it is first resolved to a feed URL through the Apple podcast client.
 * Without an address, a text field lets the user type one. The preview enables its add button only
 * once the artwork colour is settled, and the duplicate and done screens hand an origin back to
 * the caller through onBack.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LoadingIndicatorDefaults
import androidx.compose.material3.MaterialShapes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.toShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.welvato.podium.R
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.AddPodcastState
import app.welvato.podium.ui.vm.AddPodcastViewModel

import coil3.compose.AsyncImagePainter
import coil3.toBitmap

import com.materialkolor.DynamicMaterialExpressiveTheme
import com.materialkolor.ktx.themeColorOrNull

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A null predefinedUrl means the address is typed by hand; any other value is fetched without
 * showing the form. onBack receives the origin of the podcast that was found, either the one just
 * added or the stored duplicate.
 */
@Composable
fun AddPodcastView(
    predefinedUrl: String? = null,
    onBack: (origin: String) -> Unit
) {
    // This scope belongs to the view rather than to any single effect, so work launched in it
    // keeps running while the view stays composed, even after the effect that started it is
    // restarted.
    val scope = rememberCoroutineScope()
    val database = LocalDatabase.current
    // The model is remembered, so it survives recomposition but is created anew when the view
    // leaves and re-enters composition.
    val model = remember { AddPodcastViewModel(database) }

    // Keyed on predefinedUrl, so the effect runs on first composition and again whenever a
    // different address is passed in.
    LaunchedEffect(predefinedUrl) {
        if (predefinedUrl == null) return@LaunchedEffect
        // Switching to Loading before the lookup starts means the spinner shows, and not the idle
        // screen, while the feed URL is being resolved.
        model.state = AddPodcastState.Loading()

        scope.launch {
            // Only the first occurrence is replaced, and the prefix check guarantees it sits at
            // the start; for example "itunes-lookup:12345" passes "12345" to the lookup.
            if (predefinedUrl.startsWith("itunes-lookup:")) {
                model.origin = model.applePodcastClient.lookup
                    .getRssFeedUrl(predefinedUrl.replaceFirst("itunes-lookup:", ""))
            } else {
                model.origin = predefinedUrl
            }

            // Runs after origin has been set in both branches, so the fetch always sees the
            // resolved feed address.
            model.fetchRssPodcast()
        }
    }

    // Each state is drawn inside the lambda from its own parameter, so during a transition the
    // outgoing screen keeps showing the state it was built for.
    AnimatedContent(
        targetState = model.state
    ) { state ->
        when (state) {

            is AddPodcastState.Loading -> {
                Box(
                    modifier = Modifier.padding(24.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    ContainedLoadingIndicator(modifier = Modifier.size(96.dp))
                }
            }

            is AddPodcastState.Preview -> {
                // Set once the artwork was analysed or failed to load; until then the add button
                // waits, so that a colour found in the artwork is stored with the podcast.
                var artworkDone by remember { mutableStateOf(false) }
                Box(
                    Modifier
                        .padding(24.dp)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // onState may report several painter states; only Error and Success end
                        // the wait, so the button stays disabled while the image is loading.
                        ShimmerAsyncImage(
                            state.imageUrl,
                            null,
                            Modifier
                                .size(256.dp)
                                .clip(RoundedCornerShape(16.dp)),
                            onState = {
                                // Missing or unloadable artwork gives no colour: the podcast is
                                // then added without one.
                                if (it is AsyncImagePainter.State.Error) artworkDone = true
                                if (it is AsyncImagePainter.State.Success) {
                                    // Converting the image and extracting its colour run on the IO
                                    // dispatcher instead of the UI thread. themeColorOrNull can
                                    // return null, in which case the button falls back to the
                                    // theme's primary colour.
                                    scope.launch(Dispatchers.IO) {
                                        val image = it.result.image
                                            .toBitmap()
                                            .asImageBitmap()
                                        // Setting seedColor re-themes the add button; the
                                        // button is enabled once the artwork was analysed.
                                        model.seedColor = image.themeColorOrNull()
                                        artworkDone = true
                                    }
                                }
                            },
                            contentScale = ContentScale.Crop
                        )

                        Spacer(Modifier.height(32.dp))

                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The title is limited to two lines and the author to one, so long
                            // names are cut with an ellipsis instead of pushing the button down.
                            Text(
                                state.podcast.fetchTitle(),
                                style = typography.displaySmallEmphasized,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            Text(
                                state.podcast.author,
                                style = typography.bodyMedium,
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }

                        Spacer(Modifier.height(96.dp))


                        // Re-themes only the add button from the artwork colour. With no colour
                        // found, it seeds from the current primary colour, so the button matches
                        // the surrounding theme.
                        DynamicMaterialExpressiveTheme(
                            seedColor = model.seedColor ?: MaterialTheme.colorScheme.primary
                        ) {
                            // Disabled until artworkDone is true, so a tap cannot add the podcast
                            // before the seed colour from the artwork has been stored in the
                            // model.
                            FilledIconButton(
                                onClick = { model.addPodcast() },
                                shapes = IconButtonDefaults.shapes(
                                    shape = IconButtonDefaults.largeSquareShape,
                                    pressedShape = IconButtonDefaults.largePressedShape
                                ),
                                modifier = Modifier.size(
                                    IconButtonDefaults.largeContainerSize(IconButtonDefaults.IconButtonWidthOption.Wide)
                                ),
                                enabled = artworkDone
                            ) {
                                Icon(
                                    imageVector = Icons.Rounded.Add,
                                    contentDescription = stringResource(R.string.common_action_add),
                                    modifier = Modifier.size(IconButtonDefaults.largeIconSize)
                                )
                            }
                        }
                    }
                }
            }

            is AddPodcastState.Error -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the reason carried by the error state as plain text; this screen
                    // offers no retry or way back.
                    Text(text = state.reason)
                }
            }

            is AddPodcastState.Duplicate -> {
                // Runs once when the duplicate screen enters composition and returns at once with
                // the origin of the podcast already stored, so nothing is drawn for this state.
                LaunchedEffect(Unit) {
                    onBack(state.duplicate.origin)
                }
            }

            is AddPodcastState.Done -> {
                Box(
                    modifier = Modifier.padding(24.dp).fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Waits 500 ms so the check mark is visible before leaving, then reports the
                    // origin that was fetched. The launch goes into the view's scope and not the
                    // effect's, so the delay is not cut short if this screen leaves composition
                    // first.
                    LaunchedEffect(Unit) {
                        scope.launch {
                            delay(500)
                            onBack(model.origin)
                        }
                    }

                    // Copies the look of the contained loading indicator, with the same size,
                    // container colour and icon tint, so the spinner appears to turn into a check
                    // mark.
                    Box(
                        modifier = Modifier
                            .size(96.dp)
                            .clip(MaterialShapes.Cookie12Sided.toShape())
                            .background(LoadingIndicatorDefaults.containedContainerColor),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Check,
                            contentDescription = stringResource(R.string.common_done),
                            modifier = Modifier.size(48.dp),
                            tint = LoadingIndicatorDefaults.containedIndicatorColor
                        )
                    }
                }
            }

            is AddPodcastState.Idle -> {
                // With a predefined address, the idle state draws nothing, so the screen stays
                // blank until the effect above switches it to Loading.
                if (predefinedUrl == null) {
                    Box(
                        modifier = Modifier.padding(24.dp).fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        val requester = remember { FocusRequester() }

                        Column(
                            modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Edits model.origin directly, so the value the fetch reads is
                            // whatever is in the field. The Go key and the button below start the
                            // same fetch.
                            TextField(
                                value = model.origin,
                                onValueChange = { model.origin = it },
                                modifier = Modifier.fillMaxWidth().focusRequester(requester),
                                label = { Text("URL") },
                                leadingIcon = {
                                    Icon(
                                        imageVector = Icons.Rounded.Search,
                                        contentDescription = null
                                    )
                                },
                                keyboardOptions = KeyboardOptions(
                                    imeAction = ImeAction.Go
                                ),
                                keyboardActions = KeyboardActions(onGo = { model.fetchRssPodcast() })
                            )

                            Spacer(Modifier.height(8.dp))

                            Button(
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { model.fetchRssPodcast() },
                                content = continueButtonContent
                            )
                        }

                        // Requests focus once when the idle form first appears. The requester is
                        // attached to the field above by the time effects run.
                        LaunchedEffect(Unit) {
                            requester.requestFocus()
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
