/*
 * Turns a text view into a fixed score badge: a static label, white text on a dark score
 * background, and padding.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView
import de.daldarel.profiberaterapp.R
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding

object ScoreBadgeStyler : (AppCompatTextView) -> Unit
{
    override fun invoke(textView: AppCompatTextView) {
        textView.run {
            textResource = R.string.adviser_result_score
            textColorResource = R.color.colorTextWhite
            backgroundColorResource = R.color.colorScoreDark
            // dip converts density-independent units to pixels, so the 8 and 4 keep the same
            // physical size on every screen density. horizontalPadding sets both left and right.
            horizontalPadding = dip(8)
            verticalPadding = dip(4)
        }
    }

}
