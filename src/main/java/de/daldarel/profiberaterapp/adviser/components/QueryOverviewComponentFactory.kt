/*
 * Creates the query overview component from a flux capacitor by calling
 * QueryOverviewComponent.createComponent with false as its second argument.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object QueryOverviewComponentFactory : (FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>) -> FluxComponent {
    override fun invoke(cap: FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>): FluxComponent =
        QueryOverviewComponent.createComponent(cap, false)
}
