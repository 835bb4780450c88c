/*
 * Puts a given filter into a retailer list state by copying the state, leaving every other field
 * as it was.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.State

internal class FilterStateUpdate(private val filter: Filter) : (State) -> State {
    override fun invoke(state: State): State {
        return state.copy(filter = filter)
    }
}
