/*
 * Styles the no-results message on a given text view: its string, 22 sp bold text in the lighter
 * color from the common resources, centered horizontally.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.extensions.getFontBold

import kotlin.Unit

import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

/**
 * Styles the text of the no results view.
 */
private object NoResultsTextStyle : (AppCompatTextView) -> Unit {
  override fun invoke(textView: AppCompatTextView) {
    // Adjust text view
    textView.run {
      textResource = R.string.adviser_no_results
      textSize = 22.0f
      textColorResource = de.pelnora.common.R.color.colorTextLighter
      typeface = context.getFontBold()
      // Gravity only centers the text within the view's own width, not the view within its parent.
      gravity = Gravity.CENTER_HORIZONTAL
    }
  }
}
