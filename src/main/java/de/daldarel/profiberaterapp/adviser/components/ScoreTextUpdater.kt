/*
 * Shows the item's score as a whole-number percentage.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

object ScoreTextUpdater : (AppCompatTextView, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(
        textView: AppCompatTextView,
        item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // toInt truncates, so 87.9 becomes "87 %". A null score clears the text.
        textView.text = item?.categoryFixingAdvice?.score?.let{"${it.toInt()} %" }
    }
}
