/*
 * Shows a modal bottom sheet with one episode's download details (its state, its size or progress,
 * and when it was downloaded) and a red button that deletes the download. The sheet keeps a cached
 * copy of the last bundle that still had a download and draws only from that copy. When a new
 * bundle arrives without a download, an effect hides the sheet and then calls onDismiss. The
 * delete button hands off to onDeleteClick, which runs DownloadManager.deleteEpisodeDownload in a
 * coroutine scope tied to this composition.
 */
package app.welvato.podium.ui.dialog.bottomsheet

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CalendarMonth
import androidx.compose.material.icons.rounded.DataUsage
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.welvato.podium.R
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.db.model.PodcastEpisodeBundle
import app.welvato.podium.api.db.model.PodcastEpisodeDownloadState
import app.welvato.podium.manager.DownloadManager
import app.welvato.podium.ui.component.DetailsListItemModel
import app.welvato.podium.ui.component.DetailsList
import app.welvato.podium.ui.formatFileSize
import app.welvato.podium.ui.formatPubDate
import app.welvato.podium.ui.helper.LocalDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DownloadManagementBottomSheet(
  bundle: PodcastEpisodeBundle,
  onDismiss: () -> Unit,
) {
  val scope = rememberCoroutineScope()
  val context = LocalContext.current
  val database = LocalDatabase.current
  val state =
    rememberModalBottomSheetState(skipPartiallyExpanded = false)
  // keeps the last bundle that still had a download, so the sheet content stays while hiding
  val cachedBundle = remember { mutableStateOf(bundle) }

  // This re-runs whenever bundle changes. A bundle with a download refreshes the cache, and one
  // without a download closes the sheet, so the sheet goes away once the download is gone.
  LaunchedEffect(bundle) {
    if (bundle.download != null) {
      cachedBundle.value = bundle
    } else {
      // hide() suspends until the hide animation ends, so onDismiss runs only after the sheet is
      // off screen, while the cached content is still drawn.
      state.hide()
      onDismiss()
    }
  }

  ModalBottomSheet(
    onDismissRequest = { onDismiss() },
    sheetState = state,
  ) {
    // Reading the cache rather than bundle means a bundle with a null download never reaches the
    // list. If even the first bundle had no download, the sheet body stays empty.
    val shownBundle = cachedBundle.value
    shownBundle.download
      ?: return@ModalBottomSheet

    LazyColumn(
      modifier = Modifier.fillMaxWidth(),
      contentPadding = PaddingValues(24.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.End,
    ) {
      item {
        DetailsList(
          listOf(
            DetailsListItemModel(
              Icons.Rounded.Download,
              R.string.common_state,
              stringResource(shownBundle.download!!.parseState().label),
            ),
            DetailsListItemModel(
              Icons.Rounded.DataUsage,
              R.string.common_size,
              if (shownBundle.download!!.state == PodcastEpisodeDownloadState.DOWNLOADED.value) {
                formatFileSize(shownBundle.download!!.size)
              } else {
                formatFileSize(shownBundle.download!!.progress)
              },
            ),
            DetailsListItemModel(
              Icons.Rounded.CalendarMonth,
              R.string.common_downloaded_at,
              formatPubDate(context, shownBundle.download!!.timestamp / 1000),
            ),
          ),
        )
      }

      item {
        Button(
          shapes = ButtonDefaults.shapes(),
          onClick = {
            onDeleteClick(scope, context, database, bundle)
          },
          colors =
            ButtonDefaults.buttonColors(
              containerColor = MaterialTheme.colorScheme.error,
              contentColor = MaterialTheme.colorScheme.onError,
            ),
          content = downloadManagementDeleteButtonContent,
        )
      }
    }
  }
}

/**
 * The delete runs on the caller's remembered scope, so leaving the composition cancels it. Nothing
 * here dismisses the sheet; it closes when the effect above receives a bundle without a download.
 */
private fun onDeleteClick(
  scope: CoroutineScope,
  context: Context,
  database: AppDatabase,
  bundle: PodcastEpisodeBundle,
) {
  scope.launch {
    DownloadManager.deleteEpisodeDownload(
      context,
      database,
      bundle.episode,
    )
  }
}
