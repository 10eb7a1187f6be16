/*
 * Shows a searchable bottom sheet for picking a country code. Search text and the filtered country
 * list live in CountryCodeSelectorViewModel as observable state. Typing sends the query to the
 * view model, and each new filtered list redraws the rows. The row whose code equals the
 * countryCode parameter is highlighted. Tapping a row reports its code through onSelect, and
 * dismissing the sheet calls onDismiss.
 */
package app.welvato.podium.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.SegmentedListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.launch

/**
 * The opt-in is required because ModalBottomSheet and rememberModalBottomSheetState are
 * experimental Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CountryCodeSelectorDialog(
  countryCode: String,
  onSelect: (String) -> Unit,
  onDismiss: () -> Unit
){
  // This scope is tied to the composition, so a click's launch is cancelled if the sheet leaves
  // composition before it runs.
  val scope = rememberCoroutineScope()

  val sheetState = rememberModalBottomSheetState()
  // The instance is scoped to the nearest ViewModelStoreOwner rather than to this composable, so
  // its query can outlast one showing of the sheet.
  val viewModel = viewModel<CountryCodeSelectorViewModel>()
  val filteredCountries by viewModel.filteredCountries.collectAsState()

  // The text field is controlled: typed text only appears after onQueryChange updates this state
  // and it is collected back.
  val searchQuery by viewModel.searchQuery.collectAsState()


  ModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState
  ){
    Column(
      horizontalAlignment = Alignment.CenterHorizontally
    ){
      OutlinedTextField(
        value = searchQuery,
        onValueChange = viewModel::onQueryChange,
        modifier = Modifier
          .padding(top = 0.dp, start = 16.dp, end = 16.dp, bottom = 16.dp)
          .fillMaxWidth(),
        placeholder = {
          Text("Search for a C O U N T R Y")
        },
        leadingIcon = {
          Icon(Icons.Default.Search, contentDescription = null)
        }
      )

      // widthIn caps fillMaxWidth, so on a wide sheet the divider stays 96dp, centred by the
      // Column.
      HorizontalDivider(
        modifier = Modifier
          .padding(horizontal = 32.dp)
          .widthIn(max = 96.dp)
          .fillMaxWidth()
      )

      LazyColumn(
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
      ) {
        // Lazy keys must be unique, so two countries sharing a code in the filtered list would
        // fail.
        items(
          count = filteredCountries.size,
          key = { filteredCountries[it].countryCode }
        ) { index ->

          val country = filteredCountries[index]
          // Selection matches on the country code only. If countryCode does not match any code, no
          // row is shown as selected.
          val selected = countryCode == country.countryCode
          // The shape depends on index and count, so a row's corners change when filtering moves
          // it to or from either end.
          val shapes = ListItemDefaults.segmentedShapes(
            index = index,
            count = filteredCountries.size
          )

          SegmentedListItem(
            selected = selected,
            onClick = {
              scope.launch {
                // Nothing here hides the sheet; it stays open unless the caller removes it.
                onSelect(country.countryCode)
              }
            },
            shapes = shapes,
            leadingContent = {
              Text(
                text = country.emojiFlag,
                fontSize = 24.sp
              )
            },
            supportingContent = {
              Text(country.countryCode)
            },
            content = {
              Text(country.displayName)
            }
          )
        }
      }
    }
  }
}
