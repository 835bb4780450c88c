/*
 * Writes a retailer's formatted distance and unit into a text view; a null retailer or distance
 * leaves the view's text unchanged.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

// Distances above 100 are shown as whole numbers, smaller ones with two decimals.
private fun Retailer.distance(): String? =
    distance?.let {
        // Example: 123.6 gives 124, exactly 100 gives 100.00, and 3.14159 gives 3.14, each
        // followed by a space and the unit.
        val value = it.toDouble()
        (if (value > 100) value.roundToInt().toString() else BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toString()) + " " + unit
    }

val RetailerDistanceBinder: (AppCompatTextView, Retailer?) -> Unit = { view: AppCompatTextView, retailer: Retailer? ->
    retailer?.distance()?.let { view.text = it }
}
