/*
 * Styles a text view as the available status, using the green status color from the common module
 * and a fixed available label.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

object AvailableStatusCell : (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.textColorResource = de.pelnora.common.R.color.colorStatusGreen
        textView.textResource = R.string.availability_available
    }
}
