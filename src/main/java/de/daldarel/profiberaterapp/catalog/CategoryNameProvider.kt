/*
 * Produces the category name of a family hit as a label string.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit

class CategoryNameProvider(
    private val family: Hit
) : () -> String {
    override fun invoke(): String {
        // If any step of the chain is null, the label is an empty string.
        return family.masterValuesObject?.catalogCategoryData?.categoryName?.value ?: ""
    }
}
