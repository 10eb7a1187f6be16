/*
 * Holds Compose state for a country code picker: a visibility flag that show and hide toggle, and
 * a selected code starting at defaultCountryCode.
 */
package app.welvato.podium.ui.dialog

import androidx.compose.runtime.mutableStateOf

class CountryCodeSelectorState(val defaultCountryCode: String) {
    val show = mutableStateOf(false)

    private val valueState = mutableStateOf(defaultCountryCode)
    /**
     * Reads and writes go through valueState, so composables reading value recompose whenever it
     * is set.
     */
    var value: String
        get() = this.valueState.value
        set(value) {
            this.valueState.value = value
        }

    fun show() {
        this.show.value = true
    }

    fun hide() {
        this.show.value = false
    }
}
