/*
 * Builds the query overview component from a capacitor typed to that component's own state and
 * actions.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

/**
 * Creates the query overview component.
 */
private object CreateQueryOverviewComponent : (FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>) -> FluxComponent {
  /**
   * The second argument of createComponent is always true for components built here.
   */
  override fun invoke(cap: FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>): FluxComponent =
          QueryOverviewComponent.createComponent(cap, true)
}
