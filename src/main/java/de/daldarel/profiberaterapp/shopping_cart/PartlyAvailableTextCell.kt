/*
 * Styles a text view as bold, 14-size and horizontally centred, then registers
 * PartlyAvailableTextUpdate with the cell, so the view's content follows each PartlyAvailable item
 * bound to it.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.PartlyAvailable
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.getFontBold

internal class PartlyAvailableTextCell(private val cell: ReusableComponent.ComponentContext<Context, PartlyAvailable>) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        // The TextView textSize setter takes scaled pixels (sp).
        textView.textSize = 14F
        textView.typeface = cell.ctx.getFontBold()
        textView.gravity = Gravity.CENTER_HORIZONTAL
        cell.onUpdate(textView, PartlyAvailableTextUpdate)
    }
}
