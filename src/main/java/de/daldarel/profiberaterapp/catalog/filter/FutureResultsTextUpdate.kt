/*
 * Builds the label for the pending filter selection and enables the view only when that selection
 * has results; a null selection leaves the view untouched.
 */
package de.daldarel.profiberaterapp.catalog.filter

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext

internal class FutureResultsTextUpdate(
        private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>
) : (AppCompatTextView, FilterDialog.State) -> Unit {
    override fun invoke(textView: AppCompatTextView, state: FilterDialog.State) {
        state.futureFilters?.let { futureFilters ->
            var suffix = if (futureFilters.filters.any { it.hasValue() }) {
                if (futureFilters.resultCount == 0) {
                    renderContext.ctx.getString(R.string.no_results)
                } else {
                    renderContext.ctx.getString(R.string.show_results_format, futureFilters.resultCount, renderContext.ctx.getString(R.string.products))
                }
            } else renderContext.ctx.getString(R.string.dont_filter)
            // A selection without values and zero results shows dont_filter but is still disabled.
            textView.isEnabled = futureFilters.resultCount > 0
            textView.text = suffix
        }
    }
}
