/*
 * Styles the filter dialog title as 21sp white text.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.setTextColorResource

class FilterTitleStyle(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (AppCompatTextView) -> Unit {
  override fun invoke(view: AppCompatTextView): Unit = with(view) {
    textSize = 21F
    setTextColorResource(R.color.colorTextWhite)
    // The title string is resolved once, when the style is applied. The view is not registered for
    // state changes, so later state updates do not touch it.
    text = renderContext.ctx.getString(R.string.filters)
  }
}
