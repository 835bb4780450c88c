/*
 * Styles the text view shown when the adviser has no results. It sets the no-results string, a
 * large bold font, a lighter text colour and horizontal centering.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

object NoResultsTextStyler : (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.adviser_no_results
        // With a plain float, TextView.setTextSize treats 22 as scaled pixels (sp), so the size
        // follows the user's font scale.
        textView.textSize = 22f
        textView.textColorResource = de.pelnora.common.R.color.colorTextLighter
        textView.typeface = textView.context.getFontBold()
        textView.gravity = Gravity.CENTER_HORIZONTAL
    }
}
