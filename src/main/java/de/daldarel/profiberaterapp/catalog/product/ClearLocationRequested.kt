/*
 * Returns a copy of the state with locationRequested reset to false.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State

object ClearLocationRequested : (State) -> State {

    override fun invoke(state: State): State = state.copy(locationRequested = false)
}
