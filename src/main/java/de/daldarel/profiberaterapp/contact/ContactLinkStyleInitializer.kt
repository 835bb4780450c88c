package de.daldarel.profiberaterapp.contact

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

        // Resets every paint flag to none, so no underline or strike-through from earlier styling
        // stays on the link.
        view.paintFlags = 0
        view.backgroundResource = renderContext.ctx.selectableItemBackgroundResource()

        // The text is never set once here; it follows state.link on every state change.
        renderContext.onStateChanged(view) { state ->
            text = state.link
        }
    }
}
