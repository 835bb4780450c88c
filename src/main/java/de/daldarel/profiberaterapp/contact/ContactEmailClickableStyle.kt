/*
 * Turns the contact e-mail text into a tappable link. It gets red SubTitle2 text, 8 dp vertical
 * padding and a selectable background, and ContactEmailTextBinder keeps its text in line with the
 * state's e-mail. A tap opens an e-mail through MainActivity.sendEmail. A pending request mail
 * stored in preferences fills the subject and body, and is then removed.
 */
package de.daldarel.profiberaterapp.contact

import android.preference.PreferenceManager
import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.sendEmail
import de.pelnora.common.util.extensions.selectableItemBackgroundResource
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.verticalPadding

class ContactEmailClickableStyle(
        private val textStyle: FischerTextStyle.SubTitle2,
        private val renderContext: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
) : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {

        view.setStyle(textStyle.copy(color = R.color.colorFischerRed))
        view.verticalPadding = view.context.dip(8)

        view.backgroundResource = renderContext.ctx.selectableItemBackgroundResource()

        // The shown text is later used as the recipient address, so this binding must keep it
        // current.
        renderContext.onStateChanged(view, ContactEmailTextBinder)

        view.setOnClickListener {
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(renderContext.ctx)
                // When this key holds a value, both subject and body are set, and the body is the
                // body string, a newline, then the stored text. Otherwise both are passed as null.
                val adviserMail = prefs.getString("ADVISER_CURRENT_REQUEST_MAIL", null)

                (renderContext.ctx as? MainActivity)?.sendEmail(
                        arrayOf(view.text.toString()),
                        if (adviserMail != null) renderContext.ctx.getString(R.string.contact_email_subject) else null,
                        if (adviserMail != null) "${renderContext.ctx.getString(R.string.contact_email_body)}\n$adviserMail" else null
                )

                // the pending request mail is only used for a single e-mail
                val prefsEditor = PreferenceManager.getDefaultSharedPreferences(renderContext.ctx).edit()
                // This removal also runs when the context is not a MainActivity and no e-mail was
                // started.
                prefsEditor.remove("ADVISER_CURRENT_REQUEST_MAIL")
                prefsEditor.apply()
            } catch (e: Exception) {
                // Any exception thrown while reading preferences or sending is only printed.
                e.printStackTrace()
            }
        }
    }
}
