/*
 * Picks the first product variant of a list, or null when the list is empty.
 */
package de.daldarel.profiberaterapp.catalog.services

object FirstVariantOrNull : (List<ProductVariantResponse>) -> ProductVariantResponse? {
    override fun invoke(variants: List<ProductVariantResponse>) = variants.firstOrNull()
}
