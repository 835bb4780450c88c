/*
 * Underlines a retailer cell's address text view, then hands it to the cell's update hook with
 * AddressBinder, which writes the address and adds the maps click.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.graphics.Paint
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent

/**
 * Text style for the address cell in the [LocalRetailerFragment].
 */
class AddressUnderlineStyle(
    private val cell: ReusableComponent.ComponentContext<Context, Retailer>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView): Unit = textView.run {
        // OR adds the underline and keeps anti-aliasing and any other flags already set.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        cell.onUpdate(textView, AddressBinder)
    }
}
