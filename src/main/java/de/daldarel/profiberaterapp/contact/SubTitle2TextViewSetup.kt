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

/**
 * Setups the text view that opens the chat when clicked
 */
internal class SubTitle2TextViewSetup(
    private val textStyle: FischerTextStyle.SubTitle2,
    private val renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        // The red colour replaces whatever colour the passed style has, so the colorTextNormal
        // set by callers becomes red on this view.
        textView.setStyle(
            textStyle.copy(color = R.color.colorFischerRed)
        )
        textView.apply {
            verticalPadding = dip(8)
            // The selectable item background gives touch feedback for the click that opens the
            // chat.
            backgroundResource = renderContext.ctx.selectableItemBackgroundResource()
            setOnClickListener {
                renderContext.dispatch(ContactFragment.Action.OpenChatFragment)
            }
        }
        // Every section creates its own instance, so each listener is tied to its own text view.
        renderContext.onStateChanged(textView, ContactChatButtonLabel(renderContext))
    }
}
