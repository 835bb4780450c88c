/*
 * Styles a retailer cell's marker icon once: a tinted vector drawable, bounds that keep its aspect
 * ratio, and 8 dp side padding.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.retailersearch.services.Retailer
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.tintVectorDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding

/**
 * Registers no cell update, so every retailer row shows the same icon.
 */
@Suppress("FunctionName")
fun RetailerMarkerStyler(
    cell: ReusableComponent.ComponentContext<Context, Retailer>
): (AppCompatImageView) -> Unit = {
    it.setImageDrawable(cell.ctx.tintVectorDrawable(R.drawable.ic_marker, R.color.colorFischerRed))
    it.adjustViewBounds = true
    it.horizontalPadding = it.context.dip(8)
}
