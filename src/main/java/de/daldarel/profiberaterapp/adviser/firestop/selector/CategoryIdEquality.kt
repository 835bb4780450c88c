package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem

/**
 * Two items count as equal when their category ids match. Two null items, or a null item and one
 * without a category or id, also compare equal.
 */
internal object CategoryIdEquality :
    (CategoryFixingAdviceListItem?, CategoryFixingAdviceListItem?) -> Boolean {
    override fun invoke(list1: CategoryFixingAdviceListItem?, list2: CategoryFixingAdviceListItem?): Boolean =
        list1?.firestopAdvisedCategory?.categoryId == list2?.firestopAdvisedCategory?.categoryId
}
