/*
 * Fills its parent with a column that centres a contained loading indicator both ways and stacks
 * optional caller content beneath it.
 */
package app.welvato.podium.ui.component.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Loading indicator centered in the available space.
 */
@Composable
fun LoadingLayout(
    modifier: Modifier = Modifier,
    additionalContent: @Composable () -> Unit = {},
    size: Dp? = null,
) =
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null size passes a bare Modifier, so the indicator keeps its default size; a value
        // such as 48.dp fixes both its width and height.
        ContainedLoadingIndicator(modifier = size?.let { Modifier.size(it) } ?: Modifier)
        // Renders below the indicator; the default empty lambda adds nothing.
        additionalContent()
    }
