/*
 * Shows a preview of a podcast given as a PodcastPreviewModel and lets the user add it, drawing
 * everything from a PodcastPreviewViewModel built once from the local database and that preview.
 * The model's state picks one of four screens: a scrollable detail page with an add button (Idle),
 * a spinner (Loading), a confirmation (Done) or an error message (Error). The Idle page's cover
 * image passes its loaded result to the model, and the model's seedColor then re-themes the whole
 * screen. Two more model fields drive side paths: a non-null duplicate sends the user to the
 * existing podcast, and showIgnoreSeedColorDialog shows a dialog that can call add with true.
 * Navigation always runs onBack before onOpenPodcast, both for the duplicate redirect and after a
 * successful add.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.RssFeed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LargeExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.api.model.PodcastPreviewModel
import app.welvato.podium.ui.component.DetailsListItemModel
import app.welvato.podium.ui.component.DetailsList
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.ExpandableText
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.component.layout.LoadingLayout
import app.welvato.podium.ui.component.layout.StateIconLayout
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.PodcastPreviewState
import app.welvato.podium.ui.vm.PodcastPreviewViewModel

import coil3.compose.AsyncImagePainter

import com.materialkolor.DynamicMaterialExpressiveTheme

import dev.chrisbanes.haze.hazeEffect

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun PodcastPreviewView(
    podcast: PodcastPreviewModel,
    onOpenPodcast: (PodcastModel) -> Unit,
    onBack: () -> Unit,
) {
    // The database is read from a composition local and handed to the view model, so this
    // composable only works under a provider of LocalDatabase.
    val database = LocalDatabase.current
    // remember has no keys, so the model is created on first composition and reused after that; if
    // a later recomposition passes a different podcast, the model still holds the first one.
    val model = remember { PodcastPreviewViewModel(database, podcast) }
    // The FAB stays expanded only while the first item is the first visible one and scrolled by
    // under 100 px. derivedStateOf recomposes readers only when the Boolean flips, not on every
    // scroll pixel.
    val isAtTop = remember {
        // Worked cases: first visible index 0 with offset 60 gives true; index 0 with offset 120
        // gives false; index 1 gives false whatever the offset.
        derivedStateOf {
            model.listState.firstVisibleItemIndex == 0 && model.listState.firstVisibleItemScrollOffset < 100
        }
    }

    // The background image and the BACKDROP list item both use this height plus the top inset, so
    // the first list item covers exactly the area of the image behind it.
    val heroHeight = 200.dp

    // The podcast is already subscribed: jump to it instead of previewing
    LaunchedEffect(model.duplicate) {
        // The effect is keyed on model.duplicate, so it runs again whenever that value changes; a
        // null value means there is nothing to redirect to.
        if (model.duplicate == null) return@LaunchedEffect

        // The preview is closed first and then the existing podcast is opened.
        onBack()
        onOpenPodcast(model.duplicate!!)
    }

    // Until a seed color has been extracted, seedColor is null and the scheme is built from the
    // enclosing theme's primary color; animate = true makes the later switch to the extracted
    // color animate.
    DynamicMaterialExpressiveTheme(
        seedColor = model.seedColor ?: MaterialTheme.colorScheme.primary,
        animate = true
    ) {
        // The full-screen Surface gives every state the themed background color, including Loading
        // and Error, which have no Scaffold.
        Surface(modifier = Modifier.fillMaxSize()) {
            // AnimatedContent animates between screens whenever model.state changes; the lambda's
            // state parameter is the target value and is what the when branches smart-cast, so
            // Done and Error read their own podcast and reason fields.
            AnimatedContent(model.state) { state ->
                when (state) {
                    // -----------------------------------------------------------------------
                    is PodcastPreviewState.Idle -> {
                        // The top bar is transparent both at rest and when scrolled, so the hero
                        // image shows behind the close button; the FAB's expanded flag follows
                        // isAtTop, so it shrinks once the list scrolls away from the top.
                        Scaffold(
                            topBar = {
                                TopAppBar(
                                    title = emptyPreviewLambda,
                                    navigationIcon = {
                                        BackButton(
                                            icon = Icons.Rounded.Close,
                                            onClick = { onBack() }
                                        )
                                    },
                                    colors = TopAppBarDefaults.topAppBarColors(
                                        containerColor = Color.Transparent,
                                        scrolledContainerColor = Color.Transparent
                                    )
                                )
                            },
                            floatingActionButton = {
                                LargeExtendedFloatingActionButton(
                                    text = addText,
                                    icon = largeAddIcon,
                                    onClick = { model.add() },
                                    expanded = isAtTop.value
                                )
                            },
                            containerColor = MaterialTheme.colorScheme.surfaceContainer
                        ) { inset ->
                            Box {
                                // This image sits behind the LazyColumn in the Box and gets the
                                // haze effect; it uses the same URL as the cover inside the list,
                                // but only the cover's load result feeds the seed color.
                                ShimmerAsyncImage(
                                    model = podcast.imageUrl,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(inset.calculateTopPadding() + heroHeight)
                                        .hazeEffect(),
                                    contentScale = ContentScale.Crop
                                )

                                // The list draws over the background image and uses the model's
                                // listState, which is the same state isAtTop reads. The string
                                // keys give the three items stable identities.
                                LazyColumn(
                                    state = model.listState,
                                    content = {
                                        // Image header
                                        item(key = "BACKDROP") {
                                            // The vertical gradient runs from transparent to
                                            // surfaceContainer, so the background image fades into
                                            // the color of the heading surface below it and the
                                            // join between them disappears.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(inset.calculateTopPadding() + heroHeight)
                                                    .background(
                                                        brush = Brush.verticalGradient(
                                                            listOf(
                                                                Color.Transparent,
                                                                MaterialTheme.colorScheme.surfaceContainer
                                                            )
                                                        )
                                                    )
                                            ) {
                                                // The cover is drawn at 128 dp and clipped to the
                                                // same 16 dp rounded shape as its shadow, centred in
                                                // the backdrop area.
                                                ShimmerAsyncImage(
                                                    model = podcast.imageUrl,
                                                    contentDescription = null,
                                                    modifier = Modifier
                                                        .align(Alignment.Center)
                                                        .size(128.dp)
                                                        .shadow(
                                                            elevation = 8.dp,
                                                            shape = RoundedCornerShape(16.dp),
                                                            clip = true
                                                        ),
                                                    onState = { imageState ->
                                                        if (imageState is AsyncImagePainter.State.Success) {
                                                            // Only a successful load reaches the model; while
                                                            // the image is loading or if it fails, no seed color
                                                            // is extracted and the theme stays on the fallback
                                                            // primary.
                                                            model.extractSeedColor(imageState)
                                                        }
                                                    },
                                                    contentScale = ContentScale.Crop
                                                )
                                            }
                                        }

                                        // Heading
                                        item(key = "HEADING") {
                                            // The heading surface uses surfaceContainer, the end
                                            // color of the backdrop gradient, so the page reads as
                                            // one block below the image.
                                            Surface(
                                                modifier = Modifier
                                                    .fillMaxWidth(),
                                                color = MaterialTheme.colorScheme.surfaceContainer
                                            ) {
                                                // Both spacers in this column are 16 dp, so the
                                                // title and author have the same gap above and
                                                // below.
                                                Column {
                                                    Spacer(
                                                        modifier = Modifier
                                                            .height(16.dp)
                                                    )

                                                    // Only the sides are padded here; the vertical
                                                    // spacing comes from the spacers around this
                                                    // container. Wrapping the title and author lets the
                                                    // user select and copy them.
                                                    SelectionContainer(
                                                        modifier = Modifier
                                                            .padding(start = 16.dp, end = 16.dp)
                                                    ) {
                                                        Column {
                                                            // The title auto-sizes between 24 and 40 sp within 3
                                                            // lines when collapsed and is fixed at 24 sp when
                                                            // expanded. The line height is unspecified so large
                                                            // auto-sized text is not clipped by the style's
                                                            // fixed line height.
                                                            ExpandableText(
                                                                text = podcast.title,
                                                                autoSize = TextAutoSize.StepBased(
                                                                    24.sp,
                                                                    40.sp
                                                                ),
                                                                expandedFontSize = 24.sp,
                                                                maxLines = 3,
                                                                style = typography.displayMediumEmphasized.copy(
                                                                    lineHeight = TextUnit.Unspecified
                                                                )
                                                            )

                                                            // A 4 dp gap keeps the author line close to the
                                                            // title.
                                                            Spacer(
                                                                modifier = Modifier
                                                                    .height(4.dp)
                                                            )

                                                            // The author is shown plainly in labelLarge with no
                                                            // auto-sizing or line limit, unlike the title.
                                                            Text(
                                                                text = podcast.author,
                                                                style = typography.labelLarge
                                                            )
                                                        }
                                                    }

                                                    // This gap closes the heading before the INFO item
                                                    // starts.
                                                    Spacer(
                                                        modifier = Modifier
                                                            .height(16.dp)
                                                    )
                                                }
                                            }
                                        }

                                        // General informations
                                        item(key = "INFO") {
                                            // The URI handler must be read during composition, so
                                            // it is captured here and used later inside the source
                                            // item's click lambda.
                                            val linkHandler = LocalUriHandler.current

                                            // animateItem lets the LazyColumn animate this item
                                            // when its position in the list changes.
                                            Surface(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .animateItem(),
                                                color = MaterialTheme.colorScheme.surfaceContainer
                                            ) {
                                                // The 16 dp padding is applied on all sides, so the
                                                // description card and details list are inset from
                                                // the screen edges.
                                                Column(
                                                    modifier = Modifier
                                                        .padding(16.dp)
                                                ) {
                                                    // Description
                                                    Surface(
                                                        modifier = Modifier
                                                            .clip(RoundedCornerShape(16.dp)),
                                                        color = MaterialTheme.colorScheme.surface,
                                                        contentColor = MaterialTheme.colorScheme.onSurface
                                                    ) {
                                                        // The selection container lets the user select and
                                                        // copy the description text.
                                                        SelectionContainer {
                                                            // Newlines are turned into <br> before HTML parsing,
                                                            // because HTML treats a bare newline as whitespace;
                                                            // for example "Part one\nPart two" would otherwise
                                                            // appear on one line, and becomes two lines this
                                                            // way. Any HTML markup already in the description is
                                                            // also rendered.
                                                            Text(
                                                                text = AnnotatedString.fromHtml(
                                                                    podcast.description.replace("\n", "<br>")
                                                                ),
                                                                modifier = Modifier
                                                                    .padding(16.dp)
                                                            )
                                                        }
                                                    }

                                                    // This gap separates the description card from the
                                                    // details list.
                                                    Spacer(
                                                        modifier = Modifier
                                                            .height(16.dp)
                                                    )

                                                    // Basic details
                                                    DetailsList(
                                                        listOf(
                                                            DetailsListItemModel(
                                                                Icons.Rounded.Link,
                                                                R.string.common_source,
                                                                podcast.link,
                                                                onClick = {
                                                                    try {
                                                                        // UriHandler.openUri throws IllegalArgumentException
                                                                        // when the URI cannot be handled; it is caught and
                                                                        // ignored, so tapping the source row then does
                                                                        // nothing. Only this row has a click action; the RSS
                                                                        // feed and language rows show text only.
                                                                        linkHandler.openUri(podcast.link)
                                                                    } catch (e: IllegalArgumentException) {}
                                                                }
                                                            ),
                                                            DetailsListItemModel(
                                                                Icons.Rounded.RssFeed,
                                                                R.string.common_rss_feed,
                                                                podcast.fetchUrl
                                                            ),
                                                            DetailsListItemModel(
                                                                Icons.Rounded.Language,
                                                                R.string.common_language_code,
                                                                podcast.languageCode
                                                            )
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }

                    // -----------------------------------------------------------------------
                    is PodcastPreviewState.Loading -> {
                        // Shown while the model is in its Loading state; it has no top bar, so the
                        // screen has no close button during this state.
                        LoadingLayout(
                            size = 96.dp
                        )
                    }

                    // -----------------------------------------------------------------------
                    is PodcastPreviewState.Done -> {
                        // The continue action closes the preview and
                        // opens the newly added podcast, in the same order as the duplicate
                        // redirect.
                        StateIconLayout(
                            icon = Icons.Rounded.Check,
                            title = stringResource(R.string.common_done),
                            onClick = {
                                onBack()
                                onOpenPodcast(state.podcast)
                            }
                        )
                    }

                    // -----------------------------------------------------------------------
                    is PodcastPreviewState.Error -> {
                        // Shows the model's reason string inside the error layout; no retry or
                        // back action is wired here.
                        ErrorLayout {
                            // The reason text is shown exactly as the model gives it, with no
                            // formatting.
                            Text(text = state.reason)
                        }
                    }
                }
            }
        }
    }

    // Ignore seed color dialog
    if (model.showIgnoreSeedColorDialog) {
        // The dialog is outside AnimatedContent, so it appears over whichever state is showing.
        // Dismissing it or pressing the wait button only clears the flag. The continue button
        // clears the flag and then calls add with true, unlike the FAB, which calls add with no
        // argument.
        AlertDialog(
            onDismissRequest = { model.showIgnoreSeedColorDialog = false },
            confirmButton = {
                Button(
                    onClick = { model.showIgnoreSeedColorDialog = false },
                    content = waitButtonText
                )
            },
            dismissButton = {
                FilledTonalButton(
                    onClick = {
                        model.showIgnoreSeedColorDialog = false
                        model.add(true)
                    },
                    content = continueButtonText
                )
            },
            icon = notAnalyzedIcon,
            title = notAnalyzedTitle,
            text = notAnalyzedText
        )
    }
}
