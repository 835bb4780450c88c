/*
 * Applies the terms-of-use title styling to a given text view: the title string, a 21 sp text size
 * and white text.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import kotlin.Unit

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

/**
 * Styles the title of the terms of use text.
 */
private object AcceptTermsTitleStyle : (AppCompatTextView) -> Unit {
  override fun invoke(textView: AppCompatTextView) {
    textView.run {
      textResource = R.string.adviser_accept_terms_of_use_title
      // This is larger than the 16 sp used for the terms body text.
      textSize = 21.0f
      textColorResource = R.color.colorTextWhite
    }
  }
}
