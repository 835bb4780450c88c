/*
 * Writes a retailer item's delivery types into the text view as a comma-separated list of display
 * names, with each name produced by DeliveryTypeNameMapper.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent

internal class DeliveryTypesTextUpdate(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (AppCompatTextView, RetailerListFragment.ListItem.Retailer?) -> Unit {

    override fun invoke(view: AppCompatTextView, retailerItem: RetailerListFragment.ListItem.Retailer?) {
        // A null item, retailer or type list leaves the text null, which a TextView shows as
        // empty; two types give "<name1>, <name2>".
        view.text = retailerItem
            ?.productRetailer
            ?.deliveryTypes
            ?.joinToString(", ", transform = DeliveryTypeNameMapper(cell))
    }

}
