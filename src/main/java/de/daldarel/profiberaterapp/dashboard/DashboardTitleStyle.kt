/*
 * Styles a text view as the dashboard title, with the title string, a 36 sp size, the bold font
 * from the render context and top padding.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

class DashboardTitleStyle(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        with(textView) {
            textResource = R.string.dashboard_title
            textSize = 36f
            // The bold typeface is read from the render context's context, not from the text
            // view's own context.
            typeface = renderContext.ctx.fontBold
            // dip turns 50 density-independent pixels into device pixels, so at a density of 2.0
            // the padding is 100 px.
            topPadding = context.dip(50)
        }
    }
}
