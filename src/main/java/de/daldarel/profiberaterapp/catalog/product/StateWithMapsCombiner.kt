/*
 * Writes a maps child state back into the parent state, the inverse of MapsComponentStateSelector,
 * with all other parent fields kept.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent

internal object StateWithMapsCombiner : (State, MapsComponent.State) -> State {

    override fun invoke(parent: State, child: MapsComponent.State): State =
            parent.copy(mapsComponentState = child)
}
