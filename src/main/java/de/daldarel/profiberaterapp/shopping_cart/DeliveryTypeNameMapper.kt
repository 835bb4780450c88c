/*
 * Turns a delivery type into its display name, resolved through the cell's context, and serves as
 * the transform when a retailer's delivery types are joined into one text.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import de.daldarel.profiberaterapp.catalog.model.DeliveryType
import de.pelnora.common.util.ReusableComponent

internal class DeliveryTypeNameMapper(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (DeliveryType?) -> CharSequence {

    override fun invoke(deliveryType: DeliveryType?): CharSequence {
        // A null entry maps to an empty string, so a list holding one type and a null joins as
        // "<name>, ".
        return deliveryType?.let {
            cell.ctx.getString(it.displayNameId)
        } ?: ""
    }

}
