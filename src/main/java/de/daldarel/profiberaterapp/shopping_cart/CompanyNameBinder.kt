/*
 * Writes the retailer's company name into a text view. It falls back to an empty string when the
 * item or its productRetailer is null.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView

object CompanyNameBinder:
    (AppCompatTextView, RetailerListFragment.ListItem.Retailer?) -> Unit {
    override fun invoke(
        textView: AppCompatTextView,
        retailer: RetailerListFragment.ListItem.Retailer?
    ) {
        textView.text = retailer?.productRetailer?.companyName ?: ""
    }
}
