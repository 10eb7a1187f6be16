/*
 * Shows a subscribed podcast as a PodcastCard and passes clicks through unchanged. It overlays a
 * badge with the subscription's count of new episodes.
 */
package app.welvato.podium.ui.component.model

import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.welvato.podium.api.db.model.PodcastSubscriptionBundle

@Composable
fun SubscriptionCard(
    modifier: Modifier = Modifier,
    bundle: PodcastSubscriptionBundle,
    onClick: () -> Unit,
) {
    PodcastCard(
        modifier = modifier,
        podcast = bundle.podcast,
        overlay = {
            if (bundle.subscription.newEpisodes > 0) {
                // The badge is composed only when newEpisodes is above zero, so a count of zero or
                // below shows no badge. The offset moves it 5 dp left and 5 dp down.
                Badge(modifier = Modifier.offset(x = -5.dp, y = 5.dp)) {
                    Text(text = bundle.subscription.newEpisodes.toString())
                }
            }
        },
        onClick = onClick,
    )
}
