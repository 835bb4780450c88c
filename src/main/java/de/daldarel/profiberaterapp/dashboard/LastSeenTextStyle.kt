/*
 * Styles the dashboard's "last seen" heading: fixed string, 36sp text, bold font and 30dp of space
 * above it.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

class LastSeenTextStyle(
    private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (AppCompatTextView) -> Unit {
    override fun invoke(lastSeen: AppCompatTextView) {
        with(lastSeen) {
            textResource = R.string.dashboard_last_seen
            textSize = 36f
            // The bold font comes from the render context's ctx, while the padding below converts
            // dip through the text view's own context.
            typeface = createComponent.ctx.getFontBold()
            topPadding = context.dip(30)
        }
    }

}
