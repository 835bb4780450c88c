/*
 * Styles a text view as the distance heading of the retailer filter dialog, with large white text
 * taken from a fixed string resource.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

internal object DistanceLabelStyle : (AppCompatTextView) -> Unit {
    override fun invoke(view: AppCompatTextView) {
        with(view) {
            // The plain textSize setter treats 21 as scaled pixels.
            textSize = 21F
            textResource = R.string.more_filter_fragment_distance
            textColorResource = R.color.colorTextWhite
        }
    }
}
