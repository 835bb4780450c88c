/*
 * Supplies the category image URL of a family hit, or null when any field along the chain is null.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit

class ImageUrlProvider(
    private val family: Hit
) : () -> String? {
    override fun invoke(): String? {
        return family.masterValuesObject?.catalogCategoryData?.imageUrl?.value
    }
}
