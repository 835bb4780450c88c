/*
 * Styles the result-count label at size 18 in the colorFischerRed resource, then registers a
 * ResultCountUpdater through renderContext.onStateChanged to set its text.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

class ResultCountTextBuilder(private val renderContext: RenderContext<ShoppingCartFragment.RenderArgs, ShoppingCartFragment.State, ShoppingCartFragment.Action>)
    : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        // textSize takes scaled pixels here, so 18f means 18sp.
        textView.textSize = 18f
        textView.textColorResource = R.color.colorFischerRed
        renderContext.onStateChanged(textView, ResultCountUpdater(renderContext))
    }
}
