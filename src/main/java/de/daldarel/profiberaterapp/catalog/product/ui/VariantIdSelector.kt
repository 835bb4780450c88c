/*
 * Returns the variant's id as an untyped value. None of the variant's other fields are used.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.SearchFactFinderNgVariants

private object VariantIdSelector : (SearchFactFinderNgVariants.VariantValuesObject) -> Any? {
    override fun invoke(variant: SearchFactFinderNgVariants.VariantValuesObject): Any? = variant.id
}
