/*
 * Returns the constant 1 for every variant, so all variants give the same value.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.graphql.domain.SearchFactFinderNgVariants

private object VariantConstantOne : (SearchFactFinderNgVariants.VariantValuesObject) -> Any? {
    override fun invoke(variant: SearchFactFinderNgVariants.VariantValuesObject): Any? = 1
}
