/*
 * Lets the user pick an OPML file, lists its feed outlines as a checklist and adds the chosen
 * feeds. A document picker hands any non-null Uri to model.selectFile along with the context and
 * database. From then on, model.state alone decides which layout is shown: file prompt,
 * invalid-file error with its reason, outline selection, unpacking spinner or done. Selection is
 * kept in model.selectedOrigins, keyed by each outline's xmlUrl, while model.existingOrigins marks
 * feeds that cannot be picked. The add button calls model.add with a fresh PodcastManager over the
 * same database.
 */
package app.welvato.podium.ui.route.importing

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.UploadFile
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.welvato.podium.R
import app.welvato.podium.api.opml.model.OpmlOutline
import app.welvato.podium.manager.PodcastManager
import app.welvato.podium.ui.component.common.BackButton
import app.welvato.podium.ui.component.layout.ErrorLayout
import app.welvato.podium.ui.component.layout.InfoLayout
import app.welvato.podium.ui.component.layout.LoadingLayout
import app.welvato.podium.ui.component.layout.StateIconLayout
import app.welvato.podium.ui.helper.LocalDatabase
import app.welvato.podium.ui.theme.typography
import app.welvato.podium.ui.vm.importing.OpmlImportingViewModel
import app.welvato.podium.ui.vm.importing.State

/**
 * The opt-ins are required because the screen calls Material 3 APIs marked experimental or
 * expressive, such as the top app bar, segmented list items and the sized button defaults.
 */
@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalMaterial3ExpressiveApi::class,
)
@Composable
fun OpmlImportingRoute(
    onBack: () -> Unit,
) {
    // The context and database are captured here and handed to the model, both when a file is
    // loaded and when feeds are added.
    val context = LocalContext.current
    val database = LocalDatabase.current
    // Because of remember, the model survives recompositions of this route. A new composition of
    // the route starts with a new model, so it begins again at whatever state the model starts in.
    val model = remember { OpmlImportingViewModel() }
    // OpenDocument yields null when the picker is cancelled, and the let skips that case so the
    // current state stays. The callback is remembered per model, context and database, so it is
    // rebuilt only when one of them changes.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
        remember(model, context, database) {
            { uri ->
                uri?.let { model.selectFile(context, database, it) }
            }
        },
    )

    // The top bar always offers back navigation. The bottom bar exists only while there is
    // something to add.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.route_import_ompl)) },
                navigationIcon = {
                    BackButton(
                        onClick = onBack,
                    )
                },
            )
        },
        bottomBar = {
            AnimatedVisibility(
                visible = model.state.value is State.SelectOutlines && model.selectedOrigins.isNotEmpty(),
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut(),
            ) {
                // The bar is visible only in SelectOutlines with at least one ticked origin, so
                // unticking the last one slides it away. The slide offset equals the bar's full
                // height, so it enters and leaves from below the screen. The suppression covers
                // this BottomAppBar overload.
                @Suppress("DEPRECATION")
                BottomAppBar(
                    actions = {},
                    floatingActionButton = {
                        FloatingActionButton(
                            onClick = {
                                model.add(context, PodcastManager(database))
                            },
                            containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                            elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
                        ) {
                            // This button sends every selected origin to model.add at once, and
                            // the model then moves the state on.
                            Icon(
                                Icons.Rounded.Add,
                                stringResource(R.string.common_action_add),
                            )
                        }
                    },
                )
            }
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding).fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The content swaps with an animation each time model.state changes to a different
            // value. Any State kind not matched below renders nothing.
            AnimatedContent(
                targetState = model.state.value,
            ) { state ->
                when (state) {
                    is State.SelectFile ->
                        InfoLayout(
                            icon = Icons.Rounded.UploadFile,
                            title = {
                                stringResource(R.string.route_import_select_backup_file)
                            },
                        ) {
                            // This is the first screen shown before any file has been chosen.
                            Text(
                                stringResource(R.string.route_import_select_backup_file_text_opml),
                                textAlign = TextAlign.Center,
                            )

                            Spacer(Modifier.height(32.dp))

                            // The same picker button appears here and on the error screen, so both
                            // share one launcher.
                            SelectOpmlFileButton(launcher)
                        }

                    is State.InvalidFile ->
                        ErrorLayout(
                            title = {
                                stringResource(R.string.route_import_invalid_file)
                            },
                        ) {
                            // This text explains the failure in general terms, and the exact
                            // reason appears below it.
                            Text(
                                stringResource(R.string.route_import_invalid_file_text_opml),
                                textAlign = TextAlign.Center,
                            )

                            Spacer(Modifier.height(32.dp))

                            // Offering the picker again lets the user retry without leaving the
                            // route.
                            SelectOpmlFileButton(launcher)

                            Spacer(Modifier.height(48.dp))

                            // The height is capped at 300dp so a long reason scrolls inside this
                            // list instead of pushing the layout off screen.
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                item {
                                    // state.reason is shown faint and in small monospace type, as
                                    // detail beneath the main message.
                                    Text(
                                        state.reason,
                                        modifier = Modifier.alpha(0.4f),
                                        fontFamily = FontFamily.Monospace,
                                        fontSize = 10.sp,
                                        lineHeight = 10.sp,
                                    )
                                }
                            }
                        }

                    is State.SelectOutlines -> {
                        // The first item is a header, and every item after it is one outline row.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
                        ) {
                            // The header shows the file's head title on one line and ends with an
                            // ellipsis when the title is too long.
                            item {
                                Column {
                                    Text(
                                        text = state.file.head.title,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        softWrap = false,
                                        maxLines = 1,
                                        modifier = Modifier.fillMaxWidth(),
                                        style = typography.headlineMediumEmphasized,
                                    )

                                    // The creation date and its spacer are added only when the
                                    // head has one. The !! relies on this null check.
                                    if (state.file.head.dateCreated != null) {
                                        Spacer(Modifier.height(8.dp))
                                        Text(
                                            text = state.file.head.dateCreated!!,
                                            textAlign = TextAlign.Center,
                                            overflow = TextOverflow.Ellipsis,
                                            softWrap = false,
                                            maxLines = 1,
                                            modifier = Modifier.fillMaxWidth(),
                                        )
                                    }

                                    Spacer(Modifier.height(16.dp))
                                }
                            }

                            // The row count is passed with each index to segmentedShapes so rows
                            // can be shaped by their position in the group. For example, with 3
                            // outlines the calls are (0,3), (1,3) and (2,3).
                            val outlinesSize = state.file.body.outlines.size

                            // Only the entries directly in body.outlines become rows, one per
                            // index.
                            items(state.file.body.outlines.size) { i ->
                                val outline = state.file.body.outlines[i]
                                // Both flags are looked up by xmlUrl, so two outlines with the
                                // same URL are ticked and unticked together.
                                val selected =
                                    (outline.xmlUrl in model.selectedOrigins)
                                // Existing feeds are disabled on both the row and its checkbox, so
                                // they cannot be toggled, and they show a check mark instead.
                                val existing =
                                    (outline.xmlUrl in model.existingOrigins)

                                // The row and its checkbox call the same toggle, so clicking
                                // either one flips the selection exactly once.
                                SegmentedListItem(
                                    selected = selected,
                                    onClick = {
                                        toggleOrigin(selected, model, outline)
                                    },
                                    shapes = ListItemDefaults.segmentedShapes(i, outlinesSize),
                                    enabled = !existing,
                                    content = {
                                        Text(outline.text)
                                    },
                                    supportingContent = {
                                        Text(outline.xmlUrl ?: "")
                                    },
                                    leadingContent = {
                                        Checkbox(
                                            checked = selected,
                                            onCheckedChange = {
                                                toggleOrigin(selected, model, outline)
                                            },
                                            enabled = !existing,
                                        )
                                    },
                                    trailingContent = if (!existing) {
                                        // Feeds not yet present get no trailing content.
                                        null
                                    } else {
                                        { Icon(Icons.Rounded.Check, contentDescription = null) }
                                    },
                                )
                            }
                        }
                    }

                    is State.Unpacking ->
                        LoadingLayout(
                            size = 96.dp,
                            additionalContent = ComposableSingletonsOpmlImportingRoute.unpackingText,
                        )

                    is State.Done ->
                        StateIconLayout(
                            icon = Icons.Rounded.Check,
                            title = stringResource(R.string.common_done),
                            onClick = onBack,
                        )

                    else -> {}
                }
            }
        }
    }
}

/**
 * Flips one outline's membership in selectedOrigins, using the selected flag read at composition
 * time rather than re-checking the set. An outline without xmlUrl has no feed to import, so
 * ticking it adds nothing; removal accepts null and then removes nothing.
 */
private fun toggleOrigin(selected: Boolean, model: OpmlImportingViewModel, outline: OpmlOutline) {
    // Because selected was read during composition, a tap that races a recomposition acts on the
    // value the row was drawn with.
    if (selected) model.selectedOrigins.remove(outline.xmlUrl)
    else outline.xmlUrl?.let { model.selectedOrigins.add(it) }
}

@Composable
private fun SelectOpmlFileButton(
    launcher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
    // A single container height drives the padding, icon size, spacing and text style, so changing
    // it rescales the whole button consistently.
    val buttonHeight = ButtonDefaults.MediumContainerHeight

    Button(
        onClick = { launcher.launch(arrayOf("*/*")) },
        modifier = Modifier.heightIn(min = buttonHeight),
        contentPadding = ButtonDefaults.contentPaddingFor(buttonHeight),
    ) {
        // The icon carries the same label as the text, which gives the button an accessible
        // description.
        Icon(
            Icons.Default.AttachFile,
            stringResource(R.string.common_action_select_file),
            Modifier.size(ButtonDefaults.iconSizeFor(buttonHeight)),
        )

        // The gap between icon and label comes from the same height, so it scales with the button.
        Spacer(Modifier.size(ButtonDefaults.iconSpacingFor(buttonHeight)))

        Text(
            stringResource(R.string.common_action_select_file),
            style = ButtonDefaults.textStyleFor(buttonHeight),
        )
    }
}
