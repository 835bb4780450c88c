/*
 * Styles a text view as the bundle result heading, using the bundle title string, the primary
 * color and a 19 sp text size.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal object BundleTitleStyler: (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.apply {
            this.textResource = R.string.adviser_result_bundle_title
            this.textColorResource = R.color.colorPrimary
            this.textSize = 19F
            // Padding is 8 dp on the left, top and bottom, and zero on the right.
            this.setPadding(dip(8), dip(8), 0, dip(8))
        }
    }

}
