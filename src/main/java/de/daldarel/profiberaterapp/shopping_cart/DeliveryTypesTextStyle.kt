/*
 * Gives the delivery-types text view a lighter text color, then passes the view and a
 * DeliveryTypesTextUpdate, which writes the text from a retailer item, to cell.onUpdate.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent

import org.jetbrains.anko.setTextColorResource

internal class DeliveryTypesTextStyle(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.setTextColorResource(de.pelnora.common.R.color.colorTextLighter)
        // The update gets this same cell, so its name lookups use the same context.
        cell.onUpdate(view, DeliveryTypesTextUpdate(cell))
    }

}
