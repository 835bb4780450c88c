package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.appcompat.widget.AppCompatTextView
import kotlin.Unit

/**
 * Used to updated the name value on a advised category object.
 */
object CategoryNameUpdater :
    (AppCompatTextView, FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?) -> Unit {
    override fun invoke(
        textView: AppCompatTextView,
        item: FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem?
    ) {
        // A null item or category sets null text, clearing whatever name was shown before.
        textView.text = item?.firestopAdvisedCategory?.name
    }
}
