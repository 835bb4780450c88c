/*
 * Returns the very same state instance, an update that changes nothing.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State

object IdentityState : (State) -> State {

    override fun invoke(state: State): State = state
}
