/*
 * Styles the retailer type label as a white, 21sp, vertically centred row at least one theme list
 * item tall. It also subscribes the label to state so it shows the selected retailer type.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.flux.RenderContext

import kotlin.math.roundToInt

import org.jetbrains.anko.setTextColorResource

class RetailerTypeLabelStyle(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (AppCompatTextView) -> Unit {
  override fun invoke(view: AppCompatTextView): Unit = with(view) {
    setTextColorResource(R.color.colorTextWhite)
    textSize = 21F
    gravity = Gravity.CENTER_VERTICAL
    // The minimum height comes from the theme's listPreferredItemHeight attribute, rounded from a
    // float dimension to whole pixels.
    minimumHeight = renderContext.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
    renderContext.onStateChanged(view, RetailerTypeTextUpdater)
  }
}
