/*
 * Styles the empty-result text view with the no-results string and 24 dp of top padding, which
 * moves the text down from the top of its container.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.appcompat.widget.AppCompatTextView

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding

object SetEmptyTextStyle: (AppCompatTextView) -> Unit {
    override fun invoke(textView: AppCompatTextView) {
        textView.textResource = R.string.fc_search_no_results
        textView.topPadding = textView.context.dip(24)
    }
}
