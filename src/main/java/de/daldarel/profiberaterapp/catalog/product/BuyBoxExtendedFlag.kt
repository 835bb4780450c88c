/*
 * Selects only whether the buy box is extended from the fragment state.
 */
package de.daldarel.profiberaterapp.catalog.product

internal object BuyBoxExtendedFlag : Function1<ProductVariantFragment.State, Boolean> {
    override fun invoke(state: ProductVariantFragment.State): Boolean {
        return state.isBuyBoxExtended
    }
}
