/*
 * Binds the advice name of a list item into a text view.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.appcompat.widget.AppCompatTextView

object NameTextUpdater : (AppCompatTextView, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(
        textView: AppCompatTextView,
        item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // A null item, advice or name sets the text to null, so the view shows nothing.
        textView.text = item?.categoryFixingAdvice?.name
    }
}
