/*
 * Writes an advised category's marketing claim, passed through stripHtml, into a text view.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.extensions.stripHtml
import kotlin.Unit

/**
 * Used to updated the claim on a advised category object.
 */
object CategoryClaimUpdater :
    (AppCompatTextView, FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?) -> Unit {
    override fun invoke(
        textView: AppCompatTextView,
        item: FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // The safe-call chain gives null at the first missing link (item, category or claim),
        // which clears the view instead of throwing.
        textView.text = item?.firestopAdvisedCategory?.marketingClaim?.stripHtml()
    }
}
