/*
 * Styles a text view as the bold, padded header above the list of displayed tiles, taking its font
 * from the fragment's render context.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

internal class DisplayedHeaderStyle(
        private val renderContext: RenderContext<EditDashboardFragment.RenderArgs, EditDashboardFragment.State, EditDashboardFragment.Action>): (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.dashboard_elements_displayed
        // A float given to textSize is read as scaled pixels, so the header follows the user's
        // font size setting.
        textView.textSize = 18f
        textView.typeface = renderContext.ctx.getFontBold()
        textView.leftPadding = textView.dip(24)
        textView.topPadding = textView.dip(16)
    }
}
