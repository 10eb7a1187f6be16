package app.welvato.podium.ui.component.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.welvato.podium.api.model.PodcastPreviewModel

/**
 * A directory result (search or charts) drawn like PodcastCard; a click opens its preview.
 */
@Composable
fun PodcastPreviewCard(
    modifier: Modifier = Modifier,
    podcast: PodcastPreviewModel,
    onClick: () -> Unit,
) = ArtworkCard(modifier, podcast.imageUrl, podcast.title, noOverlay, onClick)
