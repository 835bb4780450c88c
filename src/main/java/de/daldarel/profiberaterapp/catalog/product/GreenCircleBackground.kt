/*
 * Gives a retailer cell's image view a filled circle in colorFischerGreen; the retailer plays no
 * part, since no binder is passed to the cell.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent

/**
 * Green circle image in the retailer cell of the [LocalRetailerFragment].
 */
class GreenCircleBackground(
    private val cell: ReusableComponent.ComponentContext<Context, Retailer>
) : (AppCompatImageView) -> Unit {
    override fun invoke(imageView: AppCompatImageView) = imageView.run {
        // A new GradientDrawable is built on every call, so cells never share one drawable's
        // state.
        setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // ColorStateList.valueOf gives the same green for every view state, resolved through
            // the cell's context.
            color = ColorStateList.valueOf(ContextCompat.getColor(cell.ctx, R.color.colorFischerGreen))
        })
    }
}
