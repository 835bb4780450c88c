/*
 * Fills the viewed-results label from the adviser_result_viewed format string, using the number of
 * visible category results and the response's total result count.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

class ViewedResultsTextUpdater(private val createComponentContext: RenderContext<Unit, State, Action>) :
        (AppCompatTextView, State) -> Unit {
    override fun invoke(textView: AppCompatTextView, state: State) = with(textView) {
        val fixingAdviceResponse = state.fixingAdviceResponse
        // With no response the current text stays as it is.
        if (fixingAdviceResponse != null) {
            // The arguments are passed in order, visible count first. For example, 10 visible out
            // of 40 results passes (10, 40) to getString.
            text = createComponentContext.ctx.getString(R.string.adviser_result_viewed,
                    AdviserFamilySearchResultComponent.visibleAdviserCategoryResults, fixingAdviceResponse.resultCount)
        }
    }
}
