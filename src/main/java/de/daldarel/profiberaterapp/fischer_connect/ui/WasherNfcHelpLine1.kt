/*
 * Sets the first washer NFC scan help string on whatever text view it is given.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R

object WasherNfcHelpLine1 : (AppCompatTextView) -> Unit {
    override fun invoke(text: AppCompatTextView) {
        text.setText(R.string.fc_dw_scan_help_text1)
    }
}
