/*
 * Fills a text view with the viewed-results line by formatting the adviser_result_viewed string
 * with the component's visible result count and the response's total.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

internal class ViewedResultsText(private val createComponentContext: RenderContext<Unit, State, Action>)
  : (AppCompatTextView, State) -> Unit {

  override fun invoke(textView: AppCompatTextView, state: State) {
    // With no response the text stays as it was. For example, 10 visible of 37 results passes 10
    // and then 37 as the two format arguments.
    state.firestopAdvisedCategoriesResponse?.also {
      textView.text = createComponentContext.ctx.getString(R.string.adviser_result_viewed,
        FirestopCategoriesSearchResultComponent.visibleAdviserCategoryResults, it.resultCount)
    }
  }

}
