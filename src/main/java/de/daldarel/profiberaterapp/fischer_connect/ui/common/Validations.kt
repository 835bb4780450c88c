/*
 * Checks WHG numbers: exactly one hyphen, digits after it, and before it either an eight-digit
 * yyyyMMdd date or a four-digit year that is not later than now.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date

fun String.isWHGNumberValid(): Boolean = when {

    // Empty not valid
    isEmpty() -> false

    split("-").toTypedArray().size == 2 -> {
        // Prefix length picks the format; a strict parse failure returns null, and null == false
        // is false, so an impossible date such as month 13 fails.
        when (this.split("-")[0].length) {

            // 8 digits YYYYMMDD
            8 ->
                Regex("^\\d{4}\\d{2}\\d{2}-\\d+\$")
                    .matches(this) && SimpleDateFormat("yyyyMMdd").apply { isLenient = false }
                    .parse(split("-")[0], ParsePosition(0))?.isFuture() == false

            // 4 digits
            4 ->
                Regex("^\\d{4}-\\d+\$")
                    .matches(this) && SimpleDateFormat("yyyy").parse(split("-")[0])?.isFuture() == false

            // All other invalid
            else -> false
        }
    }

    // All other invalid
    else -> false
}

private fun Date.isFuture(): Boolean = after(Date())
