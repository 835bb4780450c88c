/*
 * Selects the buy box's extended flag and height from the state as one pair, in the shape
 * BuyBoxHeightUpdater takes.
 */
package de.daldarel.profiberaterapp.catalog.product

internal object BuyBoxExtendedAndHeight : Function1<ProductVariantFragment.State, Pair<Boolean, Int>>{

    override fun invoke(state: ProductVariantFragment.State): Pair<Boolean, Int> {
        return Pair(state.isBuyBoxExtended,
                    state.buyBoxHeight)
    }
}
