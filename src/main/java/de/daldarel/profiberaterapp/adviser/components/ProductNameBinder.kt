/*
 * Shows the product fixed at construction by name in a text view at 17 sp.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.adviser.services.FixingAdviseResponse

internal class ProductNameBinder(
  private val product: FixingAdviseResponse.Product
) : (AppCompatTextView) -> Unit {

  override fun invoke(textView: AppCompatTextView) {
    textView.text = product.name
    textView.textSize = 17f
  }
}
