/*
 * Renders the retailer count label from state. An empty list gives a disabled label with the
 * no-results text; otherwise the label is enabled and shows a formatted count.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext

class RetailerCountUpdater(private val renderContext: RenderContext<out LocalRetailerFilterDialog.RenderArgs<*>, LocalRetailerFilterDialog.State, LocalRetailerFilterDialog.Action>) : (AppCompatTextView, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(view: AppCompatTextView, state: LocalRetailerFilterDialog.State): Unit = with(view) {
    // The enabled flag and the text both test the same emptiness check, so they can never
    // disagree.
    isEnabled = !state.retailer.isEmpty()
    text = if (state.retailer.isEmpty())
      renderContext.ctx.getString(R.string.no_results)
    else
      renderContext.ctx.getString(
          R.string.show_results_format,
          state.retailer.size,
          renderContext.ctx.getString(R.string.retailer))
  }
}
