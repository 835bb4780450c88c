/*
 * Writes a retailer's formatted type into a text view and sets the view's visibility from that
 * text.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.extensions.toVisibility

/**
 * Text binder for the retailer type cell in the [LocalRetailerFragment].
 */
object RetailerTypeBinder : (AppCompatTextView, Retailer?) -> Unit {
    override fun invoke(textView: AppCompatTextView, retailer: Retailer?) {
        // A null retailer leaves the text and visibility as they were.
        retailer?.run {
            textView.text = retailer.formattedRetailerType()
            textView.visibility = textView.text.toVisibility()
        }
    }
}
