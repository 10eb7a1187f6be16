package app.welvato.podium.ui.dialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CountryCodeSelectorViewModelTest {
    @Test
    fun filtersByNameOrCode() {
        val model = CountryCodeSelectorViewModel()
        model.onQueryChange("germ")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(Country("de", "\uD83C\uDDE9\uD83C\uDDEA", "Germany")), model.filteredCountries.value)

        model.onQueryChange("US")
        ShadowLooper.idleMainLooper()
        assertTrue(model.filteredCountries.value.all { "us" in it.countryCode || "us" in it.displayName.lowercase() })
        assertTrue(model.filteredCountries.value.any { it.displayName == "United States" })
    }
}
