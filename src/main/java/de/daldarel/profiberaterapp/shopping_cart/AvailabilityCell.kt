/*
 * Styles an availability text view in bold and hands it, with an AvailabilityTextBinder, to the
 * cell's onUpdate so the text is filled for each retailer.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.fontBold

import kotlin.jvm.internal.Ref

class AvailabilityCell(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>,
    private val productsRequested: Ref.IntRef
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.typeface = cell.ctx.fontBold
        // The IntRef itself is passed on rather than its value, so later changes to the requested
        // count reach the binder.
        cell.onUpdate(view, AvailabilityTextBinder(productsRequested, cell))
    }
}
