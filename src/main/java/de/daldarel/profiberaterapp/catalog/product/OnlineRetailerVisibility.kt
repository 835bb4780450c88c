/*
 * Turns whether online retailers exist and hasNexmart is set into a view visibility value via
 * toVisibility.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.extensions.toVisibility

internal object OnlineRetailerVisibility : Function1<ProductVariantFragment.State, Int> {

    override fun invoke(state: ProductVariantFragment.State): Int {
        return (state.onlineRetailers.isNotEmpty() && state.hasNexmart).toVisibility()
    }
}
