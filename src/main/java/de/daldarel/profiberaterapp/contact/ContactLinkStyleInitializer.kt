/*
 * Styles a link text view in the same way as the e-mail link: red SubTitle2 text, 8 dp vertical
 * padding and a selectable background. It also removes any underline or strike-through. Its text
 * then follows state.link through an inline state listener. Unlike the e-mail link, it sets no
 * click listener.
 */
package de.daldarel.profiberaterapp.contact

import android.graphics.Paint
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.util.extensions.selectableItemBackgroundResource
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalPadding

class ContactLinkStyleInitializer(
        private val textStyle: FischerTextStyle.SubTitle2,
        private val renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.setStyle(textStyle.copy(color = R.color.colorFischerRed))
        view.verticalPadding = view.context.dip(8)

        // Clears the underline and strike-through paint flags, so neither from earlier styling
        // stays on the link.
        view.paintFlags = view.paintFlags and (Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG).inv()
        view.backgroundResource = renderContext.ctx.selectableItemBackgroundResource()

        // The render context calls this block on state changes, and it sets the shown text from
        // state.link.
        renderContext.onStateChanged(view) { state ->
            text = state.link
        }
    }
}
