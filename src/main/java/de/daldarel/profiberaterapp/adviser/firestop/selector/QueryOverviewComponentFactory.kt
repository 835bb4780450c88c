/*
 * Creates the query overview flux component from a capacitor typed to that component's own State
 * and Action. It always passes true as the second argument of createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

object QueryOverviewComponentFactory : (FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>) -> FluxComponent {

    override fun invoke(cap: FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>): FluxComponent {
        return QueryOverviewComponent.createComponent(cap, true)
    }
}
