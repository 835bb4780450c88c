/*
 * Sets an AppCompatTextView's text from a triple of strings, reading only its third element.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.appcompat.widget.AppCompatTextView

internal class ProductFamilyTitleSetter(
	private val title: Triple<String, String, String>
) : (AppCompatTextView) -> Unit {

	override fun invoke(view: AppCompatTextView) {
		view.setText(title.third)
	}

}
