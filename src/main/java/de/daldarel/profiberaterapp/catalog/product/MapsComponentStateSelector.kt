/*
 * Extracts the maps child's state from the parent state, the reverse of StateWithMapsCombiner.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent

internal object MapsComponentStateSelector : (State) -> MapsComponent.State {

    override fun invoke(state: State): MapsComponent.State = state.mapsComponentState
}
