/*
 * Styles a text view as the bundle title in the adviser results: fixed title string, primary
 * colour and 19 sp text.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.dip
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal object BundleTitleStyle : (AppCompatTextView) -> Unit {

  override fun invoke(textView: AppCompatTextView) {
    textView.textResource = R.string.adviser_result_bundle_title
    textView.textColorResource = R.color.colorPrimary
    textView.textSize = 19f
    // setPadding takes raw pixels, so each 8 dp is converted; the right side gets no padding.
    textView.setPadding(
      textView.context.dip(8),
      textView.context.dip(8),
      0,
      textView.context.dip(8)
    )
  }
}
