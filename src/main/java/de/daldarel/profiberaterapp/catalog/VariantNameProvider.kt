/*
 * Supplies the name of a variant's first values entry as a label string.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery.Hit1

class VariantNameProvider(
    private val variant: Hit1
) : () -> String {
    override fun invoke(): String {
        // If the list is empty or a field is null, the label is an empty string.
        return variant.variantValuesObject.firstOrNull()?.name?.value ?: ""
    }
}
