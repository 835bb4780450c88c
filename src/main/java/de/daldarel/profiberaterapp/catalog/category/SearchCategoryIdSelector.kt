/*
 * Picks the id of the state's category, or null when none is set.
 */
package de.daldarel.profiberaterapp.catalog.category

object SearchCategoryIdSelector : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.State) -> kotlin.String? by ({ s -> s.category?.id })
