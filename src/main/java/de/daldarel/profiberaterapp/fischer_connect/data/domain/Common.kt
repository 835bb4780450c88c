/*
 * Turns domain values into Uris, Dates and display strings. URL helpers join ids or relative paths
 * onto a fixed API host, empty input becomes null, and unit values gain their unit suffix; nothing
 * shares state.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.common.format
import de.daldarel.profiberaterapp.util.CMCDContext
import java.util.Calendar
import java.util.Date

/**
 * URL of the site picture
 */
fun CmSiteId.pictureUrl(cmcdContext: CMCDContext): Uri = Uri.parse(
    "https://api.vendor.example/app/v1/cmcd/sites/${value}/picture"
).buildUpon()
    .appendQueryParameter(
        "cmcd_context",
        cmcdContext.name
    )
    .build()

/**
 * Convert epoch milliseconds to a Date
 */
fun Long.toDate(): Date {
    // Reading time after setting the millis gives a Date for that same instant; 0 yields the epoch
    // start.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    return calendar.time
}

/**
 * Replace an empty strings with null
 */
fun String.emptyValueStringToNull() = if (this.isEmpty()) {
    null
} else {
    this
}

/**
 * Replace an empty value with null
 */
fun Value.emptyValueStringToNull() = if (value.isEmpty()) null else this

/**
 * Lets callers pass a nullable id and always get a non-null GatewayId, falling back to Undefined.
 */
fun GatewayId?.valueOrUndefined() = this ?: GatewayId.Undefined


fun String.toUrl(): Uri {
    val baseUrl = "https://api.vendor.example/app/"
    // Strips one leading slash, e.g. "/v1/x" becomes "v1/x", before joining under the base path.
    val cleanedPath = this.removeLeadingSlash()

    return Uri.withAppendedPath(Uri.parse(baseUrl), cleanedPath)
}

private fun String.removeLeadingSlash(): String {
    return if (startsWith("/")) substring(1) else this
}

fun UnitValue.format(digits: Int = 1): String {
    // Voltage and TorqueInt ignore digits and print the raw value; the other variants pass digits
    // to format.
    val unitString = when (this) {
        is UnitValue.Torque -> value.format(digits) + unit.value
        is UnitValue.Length -> value.format(digits) + unit.value
        is UnitValue.Percent -> value.format(digits) + unit.value
        is UnitValue.Force -> value.format(digits) + unit.value
        is UnitValue.Temperature -> value.format(digits) + unit.value
        is UnitValue.Voltage -> {
            "${this.value}${unit.value}"
        }

        is UnitValue.TorqueInt -> {
            "${this.value}${unit.value}"
        }
    }
    return unitString
}
