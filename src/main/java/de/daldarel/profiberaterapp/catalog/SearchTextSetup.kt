/*
 * Prepares the no-results text view once by fixing its text size and starting it hidden. It then
 * subscribes the view to state changes, so SearchTextBinder runs again with each new search text
 * and variants pair.
 */
package de.daldarel.profiberaterapp.catalog

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

internal class SearchTextSetup(
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.textSize = 17f
        textView.visibility = View.GONE
        // onStateValueChanged is reached with the render context as receiver.
        with(renderContext) {
            textView.onStateValueChanged(
                SearchTextSelector,
                SearchTextBinder(renderContext)
            )
        }
    }
}
