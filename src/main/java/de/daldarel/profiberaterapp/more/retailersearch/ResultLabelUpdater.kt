/*
 * Sets the result label from the dialog state. With no matching retailers the label is disabled
 * and shows the no-results string. Otherwise it is enabled and shows the formatted count; for
 * example, three matches fill the format with 3 and the retailer string.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext

internal class ResultLabelUpdater(
    private val context: RenderContext<*, RetailerFilterDialog.State, *>
) : (AppCompatTextView, RetailerFilterDialog.State) -> Unit {

    override fun invoke(view: AppCompatTextView, state: RetailerFilterDialog.State) {
        // The enabled flag and the text both test whether matchingRetailer is empty, so they
        // always agree with each other.
        view.isEnabled = !state.matchingRetailer.isEmpty()
        view.text = if (state.matchingRetailer.isEmpty()) {
            context.ctx.getString(R.string.no_results)
        } else {
            context.ctx.getString(
                R.string.show_results_format,
                state.matchingRetailer.count(),
                context.ctx.getString(R.string.retailer)
            )
        }
    }

}
