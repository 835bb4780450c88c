/*
 * Styles the distance heading label with 21sp white text and the distance caption from resources.
 * It reads no state, so a single stateless object serves every view.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textResource

object DistanceLabelStyle : (AppCompatTextView) -> Unit {
  override fun invoke(view: AppCompatTextView): Unit = with(view) {
    textSize = 21F
    textResource = R.string.more_filter_fragment_distance
    setTextColorResource(R.color.colorTextWhite)
  }
}
