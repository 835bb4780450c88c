/*
 * Builds the query overview component from a flux capacitor by delegating to
 * QueryOverviewComponent.createComponent with false as its second argument.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

/**
 * Used to create a query overview component.
 */
object CreateQueryOverviewComponent : (FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>) -> FluxComponent {
  /**
   * The capacitor's state and action types must match the overview component's.
   */
  override fun invoke(cap: FluxCapacitor<*, *, QueryOverviewComponent.State, QueryOverviewComponent.Action>) = QueryOverviewComponent.createComponent(cap, false)
}
