/*
 * Styles a text view as the single-line add-to-cart label. It sets the string, white text colour,
 * no font padding and uniform auto-sizing.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.setTextResource

internal object AddToCartLabelStyler : Function1<AppCompatTextView, Unit> {

    override fun invoke(text: AppCompatTextView) {
        text.setTextResource(R.string.add_to_shopping_cart)
        text.setTextColorResource(R.color.colorTextWhite)
        text.maxLines = 1
        text.includeFontPadding = false
        // With maxLines 1, the text shrinks from 14sp down to 9sp in 1sp steps so it fits.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(text, 9, 14, 1, TypedValue.COMPLEX_UNIT_SP)
    }
}
