/*
 * Flips isBuyBoxExtended in a copied state; applying it twice restores the original value.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State

object ToggleCartExpanded : (State) -> State {

    override fun invoke(state: State): State = state.copy(isBuyBoxExtended = !state.isBuyBoxExtended)
}
