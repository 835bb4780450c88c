/*
 * Adds no styling of its own; it only hands the retailer type text view to the cell's update hook
 * with RetailerTypeBinder, which sets text and visibility.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent

/**
 * Text style for the retailer type cell in the [LocalRetailerFragment].
 */
class RetailerTypeStyle(
    private val cell: ReusableComponent.ComponentContext<Context, Retailer>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView): Unit = textView.run {
        cell.onUpdate(textView, RetailerTypeBinder)
    }
}
