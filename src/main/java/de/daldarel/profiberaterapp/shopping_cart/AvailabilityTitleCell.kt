/*
 * Sets up the availability heading view with a bold font from the cell context and a fixed title
 * string. It has no per-retailer binding.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.fontBold

import org.jetbrains.anko.textResource

class AvailabilityTitleCell(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        // The text is static, so nothing is handed to the cell's onUpdate here.
        textView.typeface = cell.ctx.fontBold
        textView.textResource = R.string.availability_title
    }
}
