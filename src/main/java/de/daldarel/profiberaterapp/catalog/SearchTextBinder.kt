/*
 * Fills and shows or hides the no-results text view from the current search text and variants
 * pair; without search text the view is simply hidden.
 */
package de.daldarel.profiberaterapp.catalog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.VariantsPair
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.RenderContext

internal class SearchTextBinder(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (AppCompatTextView, Pair<String?, VariantsPair?>) -> Unit {
    override fun invoke(textView: AppCompatTextView, pair: Pair<String?, VariantsPair?>) {
        val (searchText, variants) = pair
        // The "no results" hint appears only for queries longer than two characters without variants
        val visibility = if (searchText != null) {
            // The message text is set whenever there is search text, even when the view ends up
            // hidden.
            textView.text = renderContext.ctx.getString(R.string.product_search_no_results, searchText)
            ((searchText.length > 2) && ((variants?.second?.size ?: 1) == 0)).toVisibility()
        } else {
            View.GONE
        }
        textView.visibility = visibility
    }
}
