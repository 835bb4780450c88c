package de.daldarel.profiberaterapp.catalog.services

/**
 * Passes any value through unchanged, null included.
 */
object FindEanIdentity : (@kotlin.ParameterName(name = "it") ProductVariantResponse?) -> ProductVariantResponse? {
    override fun invoke(variant: ProductVariantResponse?) = variant
}
