/*
 * Sets the hotline heading text and applies the H5 style given by createComponent; it serves as an
 * init function for appCompatTextView.
 */
package de.daldarel.profiberaterapp.contact

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import org.jetbrains.anko.textResource

internal class ContactHotlineTitle(private val titleStyle: FischerTextStyle.H5) : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.contact_hotline_title
        textView.setStyle(titleStyle)
    }
}
