/*
 * Makes a retailer cell's phone text view turn phone numbers into links, then binds the retailer's
 * phone to it through PhoneBinder.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.text.util.Linkify
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent

/**
 * Text style for the phone number cell in the [LocalRetailerFragment].
 */
class PhoneLinkStyle(
    private val cell: ReusableComponent.ComponentContext<Context, Retailer>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView): Unit = textView.run {
        // Set before binding, because TextView applies the mask when text is set.
        autoLinkMask = Linkify.PHONE_NUMBERS
        cell.onUpdate(textView, PhoneBinder)
    }
}
