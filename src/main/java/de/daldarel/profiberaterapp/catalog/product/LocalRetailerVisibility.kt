/*
 * Turns whether a local retailer is present and buyLocally is set into a view visibility value via
 * toVisibility.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.extensions.toVisibility

internal object LocalRetailerVisibility : Function1<ProductVariantFragment.State, Int> {

    override fun invoke(state: ProductVariantFragment.State): Int {
        return (state.localRetailer.isNotEmpty() && state.buyLocally).toVisibility()
    }
}
