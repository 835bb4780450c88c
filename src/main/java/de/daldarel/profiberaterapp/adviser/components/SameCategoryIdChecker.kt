package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem

/**
 * @brief Compares two CategoryFixingAdviceListItems.
 * @return true if the categories' IDs are equal; false otherwise.
 */
internal class SameCategoryIdChecker : (CategoryFixingAdviceListItem?, CategoryFixingAdviceListItem?) -> Boolean {
    /**
     * Only the category IDs are compared, so items of different kinds with the same ID are equal,
     * and two nulls (or two null IDs) are equal too.
     */
    override fun invoke(first: CategoryFixingAdviceListItem?, second: CategoryFixingAdviceListItem?) =
            first?.categoryFixingAdvice?.categoryId ==
            second?.categoryFixingAdvice?.categoryId
}
