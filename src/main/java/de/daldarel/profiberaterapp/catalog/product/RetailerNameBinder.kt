package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

/**
 * Text binder for the retailer name cell in the [LocalRetailerFragment].
 */
object RetailerNameBinder : (AppCompatTextView, Retailer?) -> Unit {
    override fun invoke(textView: AppCompatTextView, retailer: Retailer?) {
        // A null retailer leaves the view's existing text unchanged.
        retailer?.run {
            textView.text = retailer.formattedNames()
        }
    }
}
