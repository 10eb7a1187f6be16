package app.welvato.podium.ui.dialog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * A country of the selector: [countryCode] is the lower-case ISO 3166 code, as the Discover
 * setting stores it.
 */
data class Country(val countryCode: String, val emojiFlag: String, val displayName: String)

class CountryCodeSelectorViewModel : ViewModel() {
    /**
     * Built once per view model and sorted by the country names of the default locale. For
     * example, "DE" gives the indicators U+1F1E9 and U+1F1EA.
     */
    private val countries = Locale.getISOCountries()
        .map { code ->
            Country(
                countryCode = code.lowercase(),
                // Two regional indicator symbols, one per letter, make the flag
                emojiFlag = code.uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString(""),
                displayName = Locale("", code).displayCountry
            )
        }
        .sortedBy { it.displayName }

    /**
     * Starts empty, so filteredCountries begins with, and stays at, the full list until a query
     * arrives.
     */
    private val query = MutableStateFlow("")
    val searchQuery: StateFlow<String> = query

    /**
     * The countries whose name or code contains the query, ignoring case.
     */
    val filteredCountries: StateFlow<List<Country>> = searchQuery
        .map { query ->
            countries.filter {
                // The query is trimmed first, so a blank query matches every country, because
                // every string contains "".
                it.displayName.contains(query.trim(), ignoreCase = true) ||
                    it.countryCode.contains(query.trim(), ignoreCase = true)
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, countries)

    fun onQueryChange(query: String) {
        this.query.value = query
    }
}
