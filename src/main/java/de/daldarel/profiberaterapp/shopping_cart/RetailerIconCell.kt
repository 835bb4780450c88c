/*
 * Sets up a fixed shopping-cart icon view with equal padding on every side, a vector drawable from
 * the common module and a primary-color tint. Nothing here depends on the retailer.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.imageTintListColorResource

import org.jetbrains.anko.dip

class RetailerIconCell(
    private val cell: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Retailer>
) :
    (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) {
        // dip converts 6 dp into pixels for the screen density, so at density 2.0 this gives 12
        // px.
        val padding = imageView.context.dip(6)
        imageView.setPadding(padding, padding, padding, padding)

        // The drawable is created with no theme, and the tint set below gives it the primary
        // color.
        imageView.setImageDrawable(
            VectorDrawableCompat.create(
                cell.ctx.resources,
                de.pelnora.common.R.drawable.ic_shopping_cart,
                null
            )
        )
        imageView.imageTintListColorResource = R.color.colorPrimary
    }
}
