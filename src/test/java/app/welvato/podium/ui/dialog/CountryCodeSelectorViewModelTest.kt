/*
 * Checks under Robolectric that a query matching a country's code keeps that country in the
 * filtered list, once idling the main looper lets the filtering finish.
 */
package app.welvato.podium.ui.dialog

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CountryCodeSelectorViewModelTest {
    @Test
    fun theQueryMatchesTheCodeAsWellAsTheName() {
        val model = CountryCodeSelectorViewModel()
        model.onQueryChange("DE")
        ShadowLooper.idleMainLooper()
        assertTrue(Country("de", "\uD83C\uDDE9\uD83C\uDDEA", "Germany") in model.filteredCountries.value)
    }
}
