/*
 * Selects the variant id and the buy box refresh counter as a pair, in the shape
 * WebViewArticleLoader destructures.
 */
package de.daldarel.profiberaterapp.catalog.product

internal object VariantIdAndRefreshCounter : Function1<ProductVariantFragment.State, Pair<String, Int>> {

    override fun invoke(state: ProductVariantFragment.State): Pair<String, Int> {
        return Pair(state.variant.id,
                    state.refreshBuyBoxCounter)
    }
}
