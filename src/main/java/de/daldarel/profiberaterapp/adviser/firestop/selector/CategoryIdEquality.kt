/*
 * Decides that two list items match when their advised categories have the same categoryId,
 * regardless of which item subtype each one is.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem

internal object CategoryIdEquality :
    (CategoryFixingAdviceListItem?, CategoryFixingAdviceListItem?) -> Boolean {
    /**
     * Safe calls turn a null item or category into a null id, so two nulls compare equal and null
     * against a real id does not.
     */
    override fun invoke(item1: CategoryFixingAdviceListItem?, item2: CategoryFixingAdviceListItem?): Boolean =
        item1?.firestopAdvisedCategory?.categoryId == item2?.firestopAdvisedCategory?.categoryId
}
