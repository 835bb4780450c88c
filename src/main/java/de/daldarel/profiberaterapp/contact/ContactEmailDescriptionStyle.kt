/*
 * Sets the e-mail description string and 4 dp of top padding. Unlike the chat description style,
 * it applies no text style and needs no constructor arguments.
 */
package de.daldarel.profiberaterapp.contact

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

object ContactEmailDescriptionStyle : (AppCompatTextView) -> Unit {

    override fun invoke(view: AppCompatTextView) {
        view.textResource = R.string.contact_email_description
        view.topPadding = view.context.dip(4)
    }
}
