/*
 * Styles the future-results text view once, then registers FutureResultsTextUpdate so its text and
 * enabled state follow each later dialog state.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.res.ColorStateList
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontRegular
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.setTextColorResource

internal class FutureResultsTextStyle(
        private val renderContext: RenderContext<Unit, FilterDialog.State, FilterDialog.Action>,
        private val colors: ColorStateList
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.apply {
            textSize = 17f
            setTextColorResource(R.color.colorTextWhite)
            typeface = renderContext.ctx.fontRegular
            // This colour state list is set after the resource colour and replaces it, so the text
            // colour changes with the isEnabled value that FutureResultsTextUpdate sets.
            setTextColor(colors)
            renderContext.onStateChanged(view, FutureResultsTextUpdate(renderContext))
        }
    }
}
