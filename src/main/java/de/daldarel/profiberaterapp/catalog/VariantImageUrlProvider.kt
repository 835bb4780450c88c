/*
 * Supplies the image URL of a variant's first values entry, or null when that list is empty or a
 * field is null.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit1

class VariantImageUrlProvider(
    private val variant: Hit1
) : () -> String? {
    override fun invoke(): String? {
        return variant.variantValuesObject.firstOrNull()?.imageUrl?.value
    }
}
