/*
 * Styles the chat description text. It sets the description string, applies the SubTitle2 style
 * passed in, and then adds top and bottom padding.
 */
package de.daldarel.profiberaterapp.contact

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

class ContactChatDescriptionStyle(
        private val textStyle: FischerTextStyle.SubTitle2
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.contact_chat_description

        view.setStyle(textStyle)

        // dip converts dp to pixels for the screen density, so at density 2 the paddings are 8 px
        // and 16 px.
        view.topPadding = view.context.dip(4)
        view.bottomPadding = view.context.dip(8)
    }
}
