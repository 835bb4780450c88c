package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer

/**
 * Text binder for phone number cell in the [LocalRetailerFragment].
 */
object PhoneBinder : (AppCompatTextView, Retailer?) -> Unit {
    override fun invoke(textView: AppCompatTextView, retailer: Retailer?) {
        // A null retailer or contact clears the text instead of keeping the old value.
        val phone = retailer?.contact?.phone
        textView.text = phone
    }
}
