/*
 * Hands a logo image view, with RetailerLogoBinder, to the cell's onUpdate, so the image loaded
 * depends on the retailer item.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.views.PicassoImageView

class RetailerLogoCell(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) :
    (PicassoImageView) -> Unit {
    override fun invoke(view: PicassoImageView) {
        cell.onUpdate(view, RetailerLogoBinder)
    }
}
