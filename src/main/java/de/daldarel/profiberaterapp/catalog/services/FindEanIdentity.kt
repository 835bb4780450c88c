/*
 * Returns the given variant, or null, unchanged.
 */
package de.daldarel.profiberaterapp.catalog.services

object FindEanIdentity : (ProductVariantResponse?) -> ProductVariantResponse? {
    override fun invoke(variant: ProductVariantResponse?) = variant
}
