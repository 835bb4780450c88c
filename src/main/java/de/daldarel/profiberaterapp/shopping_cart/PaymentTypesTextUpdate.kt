/*
 * Writes a retailer item's payment types, read from its payment list, into the text view as
 * comma-separated display names produced by PaymentTypeNameMapper.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent

internal class PaymentTypesTextUpdate(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (AppCompatTextView, RetailerListFragment.ListItem.Retailer?) -> Unit {

    override fun invoke(view: AppCompatTextView, retailerItem: RetailerListFragment.ListItem.Retailer?) {
        // A null item, retailer or payment list leaves the text null, which a TextView shows as
        // empty; two types give "<name1>, <name2>".
        view.text = retailerItem
            ?.productRetailer
            ?.payment
            ?.joinToString(", ", transform = PaymentTypeNameMapper(cell))
    }

}
