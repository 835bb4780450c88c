/*
 * Gives the result label its fixed look (text size, white text color resource and the regular font
 * from the render context). It then registers ResultLabelUpdater so the label's text and enabled
 * flag follow later state changes.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontRegular
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource

internal class ResultLabelStyler(
    private val context: RenderContext<*, RetailerFilterDialog.State, *>
) : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        // A plain float assigned to textSize is read as scaled pixels (sp).
        view.textSize = 17f
        view.textColorResource = R.color.colorTextWhite
        view.typeface = context.ctx.getFontRegular()
        context.onStateChanged(view, ResultLabelUpdater(context))
    }
}
