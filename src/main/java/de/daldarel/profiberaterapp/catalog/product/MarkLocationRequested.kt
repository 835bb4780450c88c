/*
 * Returns a copy of the state with locationRequested set to true.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State

object MarkLocationRequested : (State) -> State {

    override fun invoke(state: State): State = state.copy(locationRequested = true)
}
