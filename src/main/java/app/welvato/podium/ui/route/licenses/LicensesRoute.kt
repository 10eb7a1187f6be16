/*
 * Shows a screen that lists third-party libraries and their licenses inside a Material 3 scaffold,
 * with a centered title and a back button in the top bar. The scaffold's inner padding is applied
 * to the list so that it starts below the top bar.
 */
package app.welvato.podium.ui.route.licenses

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.welvato.podium.R
import app.welvato.podium.ui.component.common.BackButton

import com.mikepenz.aboutlibraries.ui.compose.android.produceLibraries
import com.mikepenz.aboutlibraries.ui.compose.m3.LibrariesContainer

/**
 * Navigation is left to the caller: the back button only invokes onBack.
 */
@Composable
fun LicensesRoute(onBack: () -> Unit) {
    // Reading the produced state's value during composition makes the list recompose when the
    // library data changes.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.route_licenses)) },
                navigationIcon = { BackButton(onClick = onBack) }
            )
        },
        content = { inset ->
            // Library list is read from the generated aboutlibraries raw resource
            LibrariesContainer(
                libraries = produceLibraries(R.raw.aboutlibraries).value,
                modifier = Modifier
                    .padding(inset)
                    .fillMaxSize()
            )
        }
    )
}
