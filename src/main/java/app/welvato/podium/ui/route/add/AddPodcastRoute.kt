/*
 * Shows the add-podcast screen: a top bar with a title and back button above an AddPodcastView,
 * whose URL callback is forwarded to the caller.
 */
package app.welvato.podium.ui.route.add

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.view.model.AddPodcastView

/**
 * Holds no state; the caller handles navigation, and onBack serves both the back button and
 * leaving after a podcast opens.
 */
@Composable
fun AddPodcastRoute(
  onOpenPodcast: (url: String) -> Unit,
  onBack: () -> Unit,
) {
  // Content is padded by the scaffold's inset so the view starts below the top bar.
  Scaffold(
    topBar = {
      CenterAlignedTopAppBar(
        title = { Text(stringResource(R.string.route_add_podcast)) },
        navigationIcon = { BackButton(onClick = { onBack() }) },
      )
    },
    content = { inset ->
      Box(modifier = Modifier.padding(inset), contentAlignment = Alignment.TopStart) {
        // Open the imported podcast, then leave this screen
        AddPodcastView(onBack = { url ->
          onOpenPodcast(url)
          onBack()
        })
      }
    },
  )
}
