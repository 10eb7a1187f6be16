/*
 * Builds the full-screen detail page for one podcast episode from a PodcastEpisodeBundle and an
 * optional parent PodcastModel. Its single composable lays out a transparent top bar, a header
 * artwork that stays fixed, and a scrolling column that carries the title, the action buttons, a
 * collapsible HTML description and a metadata list. The header height and the content's top offset
 * both come from the same imageHeight plus the Scaffold's top inset, so the text starts where the
 * artwork ends. Navigation is left to the caller through onBack and onShowParent.
 */
package app.welvato.podium.ui.view.model

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Label
import androidx.compose.material.icons.rounded.AccessTime
import androidx.compose.material.icons.rounded.AudioFile
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.RssFeed
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.welvato.podium.R
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastModel
import app.welvato.podium.ui.formatEpisodePlayTime
import app.welvato.podium.ui.formatPubDate
import app.welvato.podium.ui.component.DetailsList
import app.welvato.podium.ui.component.DetailsListItemModel
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.common.ExpandableText
import app.welvato.podium.ui.component.media.FloatingMediaPlayerSpacer
import app.welvato.podium.ui.component.model.ContentFavoriteButton
import app.welvato.podium.ui.component.model.ContentSaveToListButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeDownloadButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeMarkAsPlayedButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodePlayButton
import app.welvato.podium.ui.component.model.episode.PodcastEpisodeQueueButton
import app.welvato.podium.ui.dialog.ShimmerAsyncImage
import app.welvato.podium.ui.theme.typography
import dev.chrisbanes.haze.hazeEffect

/**
 * Only onBack must be supplied; parent may be null, in which case the artwork and the top-bar
 * avatar fall back to the episode's own image or to nothing.
 */
@Composable
fun PodcastEpisodeDetailView(
    bundle: PodcastEpisodeBundle,
    parent: PodcastModel?,
    showParentLink: Boolean = false,
    backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainer,
    onShowParent: () -> Unit = {},
    onBack: () -> Unit,
) {
    // Helpers
    val uriHandler = LocalUriHandler.current
    // Layouts
    val episode = bundle.episode
    // Shared by the fixed artwork, the gradient header and the content spacer; changing it in one
    // place keeps all three aligned.
    val imageHeight = 200.dp
    // The content lambda's it is the Scaffold's PaddingValues, which is read three times below for
    // the top inset and the column padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.podcast_episode),
                        style = typography.headlineSmall,
                    )
                },
                navigationIcon = {
                    BackButton(onClick = { onBack() })
                },
                actions = {
                    if (showParentLink) {
                        // Shown only when showParentLink is true, so callers that are already on
                        // the parent podcast page can hide this shortcut.
                        FilledIconButton(
                            onClick = { onShowParent() },
                            shapes = IconButtonDefaults.shapes(),
                            colors = IconButtonDefaults.filledIconButtonColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainer,
                            ),
                        ) {
                            // Uses the parent's image only; when parent is null the model is null
                            // even though the button is still shown and clickable.
                            ShimmerAsyncImage(
                                model = parent?.imageUrl,
                                contentDescription = stringResource(R.string.common_cover_image),
                                modifier = Modifier
                                    .size(IconButtonDefaults.mediumIconSize)
                                    .clip(CircleShape),
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    scrolledContainerColor = Color.Transparent,
                )
            )
        },
        containerColor = backgroundColor
    ) {
        // Uses the episode artwork first and falls back to the podcast artwork; it is null only
        // when both are missing, and all three image calls below share it.
        val imageUrl = episode.imageUrl ?: parent?.imageUrl
        // Stacks the fixed artwork and the scrolling content, drawing them in order so the scroll
        // layer sits on top.
        Box(
            modifier = Modifier // Top box for both image and content
        ) {
            // Sits outside the verticalScroll, so it stays in place while the content scrolls over
            // it; its height includes the top inset so it reaches under the transparent app bar.
            ShimmerAsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(it.calculateTopPadding() + imageHeight)
                    .hazeEffect(),
                contentScale = ContentScale.Crop,
            )
            // Everything inside this Box scrolls together, including the gradient header, so the
            // sharp cover moves up with the text while the artwork behind stays put.
            Box(
                Modifier
                    .verticalScroll(rememberScrollState())
            ) {
                // Has the same height as the fixed artwork and fades from transparent to
                // backgroundColor, which blends the bottom edge of the artwork into the page
                // colour.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(it.calculateTopPadding() + imageHeight)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    backgroundColor
                                )
                            )
                        ),
                ) {
                    // The same imageUrl, shown as a sharp, shadowed 128dp cover centred
                    // over the blurred background.
                    ShimmerAsyncImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(128.dp)
                            .shadow(8.dp, RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop,
                    )
                }
                // This column starts at the Scaffold's top padding and then adds imageHeight. For
                // example, with a 64dp top inset the header box is 64 + 200 = 264dp tall and the
                // text begins at 64 + 200 = 264dp, so the two meet exactly.
                Column( // Main column containing visible content
                    modifier = Modifier
                        .padding(it) // Add Scaffold's insets to avoid system UI
                ) {
                    // Pushes the text below the header; without it the title would draw on top of
                    // the cover image.
                    Spacer(modifier = Modifier.height(imageHeight))
                    // Title and metadata
                    Column(
                        modifier = Modifier
                            .background(backgroundColor)
                    ) {
                        // The parent column is painted with backgroundColor, so once it scrolls up
                        // it hides the fixed artwork behind it instead of showing it through the
                        // text.
                        Spacer(modifier = Modifier.height(16.dp))
                        // Makes the title and publication date selectable and copyable.
                        SelectionContainer(
                            Modifier
                                .padding(start = 16.dp, end = 16.dp)
                        ) {
                            Column {
                                // The collapsed title auto-sizes between 24 and 32sp within five
                                // lines, and the expanded one uses 24sp. lineHeight is cleared so
                                // the spacing follows the chosen font size rather than the style's
                                // fixed value.
                                ExpandableText(
                                    text = episode.title,
                                    autoSize = TextAutoSize.StepBased(
                                        minFontSize = 24.sp, maxFontSize = 32.sp
                                    ),
                                    expandedFontSize = 24.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 5,
                                    style = typography.headlineLargeEmphasized.copy(
                                        lineHeight = TextUnit.Unspecified
                                    ),
                                )
                                // A small gap separates the title from the line that holds the
                                // badge and the publication date.
                                Spacer(modifier = Modifier.height(4.dp))
                                // The badge and the date share one row, so the date moves sideways
                                // as the badge appears or disappears.
                                Row {
                                    // Reads the same flag as episode.new; the badge expands from
                                    // and shrinks toward its start edge so the date slides
                                    // smoothly instead of jumping.
                                    AnimatedVisibility(
                                        visible = bundle.episode.new,
                                        enter = fadeIn() + expandIn(expandFrom = Alignment.CenterStart),
                                        exit = fadeOut() + shrinkOut(shrinkTowards = Alignment.CenterStart),
                                    ) {
                                        Row {
                                            // Passes the enclosing AnimatedVisibility scope so the
                                            // label can take part in this visibility transition.
                                            newLabelAnimated(this@AnimatedVisibility)
                                            Spacer(modifier = Modifier.width(4.dp))
                                        }
                                    }
                                    // The date is formatted with the current Context, so the
                                    // output can follow the device locale and resources.
                                    Text(
                                        text = formatPubDate(LocalContext.current, episode.pubDate),
                                        style = typography.labelLarge,
                                    )
                                }
                            }
                        }
                        // Adds space between the title block and the button row.
                        Spacer(modifier = Modifier.height(8.dp))
                        // Player
                        Row( // Row of buttons
                            modifier = Modifier.horizontalScroll(rememberScrollState()),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The 16dp inset is a Spacer inside the scrolling row rather than
                            // padding, so the buttons scroll right to the screen edge while still
                            // starting aligned with the title.
                            Spacer(modifier = Modifier.width(16.dp))
                            // The play button gets a surface-coloured container so it stands out
                            // against backgroundColor.
                            PodcastEpisodePlayButton(
                                bundle, colors = ToggleButtonDefaults.toggleButtonColors(
                                    containerColor = MaterialTheme.colorScheme.surface,
                                )
                            )
                            // The queue button keeps its default colours.
                            PodcastEpisodeQueueButton(bundle)
                            // The checked state uses the primary colours, so a played episode is
                            // shown filled while an unplayed one stays surface-coloured.
                            PodcastEpisodeMarkAsPlayedButton(
                                bundle, colors = IconButtonDefaults.filledIconToggleButtonColors(
                                    containerColor = MaterialTheme.colorScheme.surface,
                                    checkedContainerColor = MaterialTheme.colorScheme.primary,
                                    checkedContentColor = MaterialTheme.colorScheme.onPrimary
                                )
                            )
                            // The gap and the 24dp divider separate the playback actions from the
                            // download and library actions.
                            Spacer(modifier = Modifier.width(8.dp))
                            VerticalDivider(modifier = Modifier.height(24.dp))
                            Spacer(modifier = Modifier.width(16.dp))
                            PodcastEpisodeDownloadButton(false, bundle)
                            Spacer(modifier = Modifier.width(8.dp))
                            // Save-to-list and favourite are keyed by the episode id, unlike the
                            // episode buttons, which receive the whole bundle.
                            ContentSaveToListButton(episode.id, false)
                            Spacer(modifier = Modifier.width(4.dp))
                            ContentFavoriteButton(episode.id, false)
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        // Holds the description and metadata with a uniform 16dp inset.
                        Column(
                            Modifier.padding(16.dp)
                        ) {
                            // Description
                            var isClickable by remember { mutableStateOf(false) }
                            // isClickable records whether the collapsed text overflows, and
                            // expanded toggles between the two layouts. Both are remembered across
                            // recompositions.
                            var expanded by remember { mutableStateOf(false) }
                            // The tap target is enabled when the collapsed text overflows or the
                            // text is already expanded. The expanded Text never updates
                            // isClickable, so the expanded check is what keeps collapsing
                            // possible.
                            Surface(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .clickable(enabled = isClickable || expanded, onClick = {
                                        expanded = !expanded
                                    }),
                                color = MaterialTheme.colorScheme.surface,
                                contentColor = MaterialTheme.colorScheme.onSurface,
                            ) {
                                // Selection and the 16dp inner padding apply to both the collapsed
                                // and the expanded text.
                                SelectionContainer(modifier = Modifier.padding(16.dp)) {
                                    // Inside this lambda, it is the target Boolean state and not
                                    // the Scaffold padding, which it shadows here.
                                    AnimatedContent(expanded) {
                                        // Newlines become br tags before parsing because HTML
                                        // treats bare newlines as spaces; without this, plain-text
                                        // descriptions would lose their line breaks.
                                        if (it) {
                                            Text(
                                                text = AnnotatedString.fromHtml(
                                                    episode.description.replace("\n", "<br>")
                                                )
                                            )
                                        } else {
                                            // Only this collapsed layout reports overflow. For
                                            // example, a description that needs eight lines sets
                                            // isClickable to true, while a three-line one sets it
                                            // to false and tapping does nothing.
                                            Text(
                                                text = AnnotatedString.fromHtml(
                                                    episode.description.replace("\n", "<br>")
                                                ),
                                                overflow = TextOverflow.Ellipsis,
                                                maxLines = 5,
                                                onTextLayout = { result ->
                                                    isClickable = result.hasVisualOverflow
                                                }
                                            )
                                        }
                                    }
                                }
                            }

                            // Separates the description card from the metadata list.
                            Spacer(modifier = Modifier.height(16.dp))

                            // Metadata
                            DetailsList(
                                listOf(
                                    DetailsListItemModel(
                                        icon = Icons.Rounded.Person,
                                        label = R.string.common_author,
                                        value = episode.author,
                                    ),
                                    DetailsListItemModel(
                                        icon = Icons.Rounded.AccessTime,
                                        label = R.string.common_duration,
                                        value = formatEpisodePlayTime(
                                            LocalContext.current,
                                            episode.duration
                                        ),
                                    ),
                                    DetailsListItemModel(
                                        icon = Icons.Rounded.Link,
                                        label = R.string.common_source,
                                        value = episode.link,
                                        onClick = {
                                            try {
                                                // IllegalArgumentException, which the handler throws
                                                // for a URI it cannot open, is swallowed so the tap
                                                // does nothing; other exceptions still propagate.
                                                uriHandler.openUri(episode.link)
                                            } catch (e: IllegalArgumentException) {}
                                        },
                                    ),
                                    DetailsListItemModel(
                                        icon = Icons.Rounded.RssFeed,
                                        label = R.string.common_rss_feed,
                                        value = episode.origin,
                                    ),
                                    DetailsListItemModel(
                                        icon = Icons.Rounded.AudioFile,
                                        label = R.string.common_audio_file,
                                        value = episode.audioUrl,
                                        onClick = {
                                            try {
                                                // Handles the audio URL the same way as the source
                                                // link: a URI the handler rejects with
                                                // IllegalArgumentException is ignored.
                                                uriHandler.openUri(episode.audioUrl)
                                            } catch (e: IllegalArgumentException) {}
                                        },
                                    ),
                                    DetailsListItemModel(
                                        icon = Icons.AutoMirrored.Rounded.Label,
                                        label = R.string.common_guid,
                                        value = episode.guid,
                                    ),
                                )
                            )
                        }
                    }
                    // Comes last in the padded scrolling column, so any space it takes is added
                    // after the details list at the end of the scroll.
                    FloatingMediaPlayerSpacer()
                }
            }
        }
    }
}
