/*
 * Styles a text view as the title cell of a partly available retailer list item: bold, red, 20 sp
 * and centred horizontally. It then hands the view to the cell's onUpdate together with
 * PartlyAvailableTitle.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem
import de.pelnora.common.util.ReusableComponent.ComponentContext
import de.pelnora.common.util.extensions.fontBold
import org.jetbrains.anko.textColorResource

class TitleTextCell(
    private val cell: ComponentContext<Context, ListItem.PartlyAvailable>
) : (AppCompatTextView) -> Unit {
    override fun invoke(appCompatTextView: AppCompatTextView) {
        appCompatTextView.apply {
            textSize = 20f
            textColorResource = R.color.colorFischerRed
            typeface = cell.ctx.fontBold
            gravity = Gravity.CENTER_HORIZONTAL
            // The styling is set first, and only then is the view registered with the cell.
            cell.onUpdate(appCompatTextView, PartlyAvailableTitle)
        }
    }
}
