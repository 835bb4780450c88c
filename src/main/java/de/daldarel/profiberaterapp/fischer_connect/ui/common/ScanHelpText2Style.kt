/*
 * Styles a text view on the scan screen by setting the second help string resource and a text size
 * of 16 sp.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R

internal object ScanHelpText2Style : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        view.setText(view.context.getText(R.string.fc_scan_help_text2))
        view.textSize = 16f
    }
}
