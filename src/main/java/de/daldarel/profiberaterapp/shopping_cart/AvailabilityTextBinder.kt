/*
 * Fills an availability text view from a retailer item with either a partial-availability message
 * showing product counts or an all-available message.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent

import kotlin.jvm.internal.Ref

class AvailabilityTextBinder(
    private val productsRequested: Ref.IntRef,
    private val cell:ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
): (AppCompatTextView, RetailerListFragment.ListItem.Retailer?) -> Unit {

    override fun invoke(textView:AppCompatTextView, retailer:RetailerListFragment.ListItem.Retailer?) {
        // A null item, or a retailer without productRetailer, returns before the text is touched,
        // so the view keeps its current text.
        retailer ?: return
        val productRetailer = retailer.productRetailer ?: return

        // The requested count is read from the IntRef on each call. For example, with 3 available
        // products and 5 requested, where isPartlyAvailable(5) is true, availability_partly is
        // formatted with 3 and 5.
        textView.text = if (productRetailer.isPartlyAvailable(productsRequested.element)) {
            cell.ctx.getString(
                R.string.availability_partly,
                productRetailer.products.size,
                productsRequested.element
            )
        } else {
            cell.ctx.getString(
                R.string.availability_all
            )
        }
    }
}
