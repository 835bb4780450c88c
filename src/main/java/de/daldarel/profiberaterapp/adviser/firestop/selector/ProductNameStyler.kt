/*
 * Styles a text view with the given product's name at a 17 sp text size.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse

internal class ProductNameStyler(
    private val product: FixingAdviseResponse.Product
): (AppCompatTextView) -> Unit {

    override fun invoke(textView: AppCompatTextView) {
        textView.text = product.name
        textView.textSize = 17F
    }

}
