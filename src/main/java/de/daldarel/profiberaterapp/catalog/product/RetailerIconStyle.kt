/*
 * Sets up the retailer icon by loading the "more" vector drawable and tinting it with the colour
 * states passed in.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.content.res.ColorStateList

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.pelnora.common.R
import de.pelnora.common.util.flux.RenderContext

class RetailerIconStyle(
  private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>,
  private val colors: ColorStateList) : (AppCompatImageView) -> Unit {

  override fun invoke(view: AppCompatImageView): Unit = with(view) {
    // R here is the common library's resource class, not the app's, so the drawable comes from
    // that module. VectorDrawableCompat lets the vector load on platforms without native vector
    // support.
    setImageDrawable(VectorDrawableCompat.create(renderContext.ctx.resources, R.drawable.ic_icon_more, null))
    imageTintList = colors
  }
}
