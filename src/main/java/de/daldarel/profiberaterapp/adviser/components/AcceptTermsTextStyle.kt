/*
 * Applies the terms-of-use body styling to a given text view: its string resource, 16 sp text
 * size, white text color and vertical padding.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import kotlin.Unit

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding

/**
 * Styles the text content of the terms of use text.
 */
private object AcceptTermsTextStyle : (AppCompatTextView) -> Unit {
  override fun invoke(textView: AppCompatTextView) {
    textView.run {
      textResource = R.string.adviser_accept_terms_of_use_text
      textSize = 16.0f
      textColorResource = R.color.colorTextWhite
      // dip turns 16 dp into pixels for this display's density, so the padding keeps the same
      // physical size on every screen.
      verticalPadding = dip(16)
    }
  }
}
