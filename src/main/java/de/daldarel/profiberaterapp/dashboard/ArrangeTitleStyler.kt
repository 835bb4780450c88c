/*
 * Styles the dashboard's arrange-elements title on an AppCompatTextView. It sets the text from a
 * string resource, uses black as the text colour and applies the bold typeface obtained through
 * the render context's ctx.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal class ArrangeTitleStyler(
        private val createComponent: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.dashboard_elements_arrange
        textView.textColorResource = R.color.black
        textView.typeface = createComponent.ctx.getFontBold()
    }
}
