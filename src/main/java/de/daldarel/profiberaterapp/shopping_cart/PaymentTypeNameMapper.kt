/*
 * Turns a payment type into its display name, resolved through the cell's context, and serves as
 * the transform when a retailer's payment types are joined into one text.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import de.daldarel.profiberaterapp.catalog.model.PaymentType
import de.pelnora.common.util.ReusableComponent

internal class PaymentTypeNameMapper(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (PaymentType?) -> CharSequence {

    override fun invoke(paymentType: PaymentType?): CharSequence {
        // A null entry maps to an empty string, so a list holding one type and a null joins as
        // "<name>, ".
        return paymentType?.let {
            cell.ctx.getString(it.displayNameId)
        } ?: ""
    }

}
