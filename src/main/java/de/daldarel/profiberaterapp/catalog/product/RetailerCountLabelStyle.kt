/*
 * Styles the retailer count label with 17sp white text in the regular font. It then subscribes the
 * label to state changes so its text and enabled flag follow the retailer list.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontRegular
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.setTextColorResource

class RetailerCountLabelStyle(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (AppCompatTextView) -> Unit {
  override fun invoke(view: AppCompatTextView): Unit = with(view) {
    textSize = 17F
    setTextColorResource(R.color.colorTextWhite)
    typeface = renderContext.ctx.fontRegular
    // Registering here hands the view to RetailerCountUpdater, which then sets its text and
    // enabled flag from the state, so no initial text is needed.
    renderContext.onStateChanged(view, RetailerCountUpdater(renderContext))
  }
}
