/*
 * Styles the chat section title by setting its fixed string resource and applying the H5 style
 * given in the constructor; it takes no state argument.
 */
package de.daldarel.profiberaterapp.contact

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import org.jetbrains.anko.textResource

class ContactChatTitleStyle(
        private val titleStyle: FischerTextStyle.H5
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.contact_chat_title

        view.setStyle(titleStyle)
    }
}
