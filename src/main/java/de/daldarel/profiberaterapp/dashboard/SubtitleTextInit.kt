/*
 * Configures the dashboard's stories subtitle with a fixed string resource, black text at 36 sp
 * and the bold font from the render context's context. It reads no state, so the text does not
 * change on updates.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal class SubtitleTextInit(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State,
            DashboardFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView): Unit = with(textView) {
        textResource = R.string.dashboard_stories_subtitle
        textColorResource = R.color.black
        textSize = 36f
        typeface = renderContext.ctx.getFontBold()
    }
}
