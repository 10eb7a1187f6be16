package app.welvato.podium.ui.vm.importing

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welvato.podium.api.db.AppDatabase
import app.welvato.podium.api.opml.OpmlParser
import app.welvato.podium.manager.PodcastManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads an OPML file, lists its feeds with those already stored marked, and adds the selected ones.
 */
class OpmlImportingViewModel : ViewModel() {
    val state = mutableStateOf<State>(State.SelectFile)

    /** Feed URLs ticked for import. */
    val selectedOrigins = mutableStateListOf<String>()

    /** Feed URLs of the podcasts already stored. */
    var existingOrigins: Set<String> = emptySet()
        private set

    fun selectFile(context: Context, database: AppDatabase, uri: Uri) {
        state.value = State.Unpacking
        viewModelScope.launch {
            state.value = try {
                val file = withContext(Dispatchers.IO) {
                    // A null stream fails the !! and, like a parse failure, ends as InvalidFile.
                    context.contentResolver.openInputStream(uri)!!.use { OpmlParser.parse(it) }
                }
                existingOrigins = database.podcasts().allSync().map { it.origin }.toSet()
                // Ticks from an earlier file are dropped, since they may not be outlines of this
                // one.
                selectedOrigins.clear()
                State.SelectOutlines(file)
            } catch (e: Exception) {
                State.InvalidFile(e.toString())
            }
        }
    }

    /** Adds each selected feed; a feed that can't be fetched is left out. */
    fun add(context: Context, podcastManager: PodcastManager) {
        // Copied before the launch, so ticks changed while adding do not alter this run.
        val origins = selectedOrigins.toList()
        state.value = State.Unpacking
        viewModelScope.launch {
            origins.forEach { origin ->
                try {
                    // Feeds are added one at a time, in tick order; a failure moves on to the next
                    // feed.
                    podcastManager.addPodcast(origin)
                } catch (e: Exception) {
                    Log.w(context.packageName, "OPML import of $origin failed", e)
                }
            }
            state.value = State.Done
        }
    }
}
