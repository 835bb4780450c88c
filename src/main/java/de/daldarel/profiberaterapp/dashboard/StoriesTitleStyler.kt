/*
 * Styles the dashboard's stories title with its string resource text, the common library's
 * colorPrimary, a fixed size and the bold typeface from the render context's ctx.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal class StoriesTitleStyler(
        private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.dashboard_stories_title
        textView.textColorResource = de.pelnora.common.R.color.colorPrimary
        // A bare float given to TextView.setTextSize is read as scaled pixels, so 21f means 21 sp
        // and follows the user's font-size setting.
        textView.textSize = 21f
        textView.typeface = createComponent.ctx.getFontBold()
    }
}
