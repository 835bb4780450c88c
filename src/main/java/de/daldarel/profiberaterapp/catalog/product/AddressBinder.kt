package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.daldarel.profiberaterapp.util.openMaps

/**
 * Text binder for address cell in the [LocalRetailerFragment]; a click opens the address in maps.
 */
object AddressBinder : (AppCompatTextView, Retailer?) -> Unit {
    override fun invoke(textView: AppCompatTextView, retailer: Retailer?) {
        // A null retailer leaves the old text and click listener in place.
        retailer?.run {
            textView.text = retailer.address.formatted()
            textView.setOnClickListener {
                // The location is computed at click time from the retailer captured here.
                val location = retailer.address.location().toLocation()
                location.openMaps(textView.context)
            }
        }
    }
}
