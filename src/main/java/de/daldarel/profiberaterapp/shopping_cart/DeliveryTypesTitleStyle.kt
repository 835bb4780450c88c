/*
 * Sets up the delivery-types heading with the bold typeface taken from the cell's context and a
 * fixed title string resource.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.fontBold

import org.jetbrains.anko.setTextResource

internal class DeliveryTypesTitleStyle(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) : (AppCompatTextView) -> Unit {

    /**
     * Unlike the text style, this passes nothing to cell.onUpdate, so the heading does not depend
     * on the retailer item.
     */
    override fun invoke(view: AppCompatTextView) {
        view.typeface = cell.ctx.fontBold
        view.setTextResource(R.string.delivery_types_title)
    }

}
