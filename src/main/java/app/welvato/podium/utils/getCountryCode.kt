package app.welvato.podium.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * The two-letter country code (lower case) of the network, else of the SIM, else of the system
 * locale; "us" when none is known.
 */
fun getCountryCode(context: Context): String {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    // Values that are not exactly two characters long are skipped, for example an unset network
    // code.
    return listOf(telephony?.networkCountryIso, telephony?.simCountryIso, Locale.getDefault().country)
        .firstOrNull { it != null && it.length == 2 }
        ?.lowercase()
        ?: "us"
}
