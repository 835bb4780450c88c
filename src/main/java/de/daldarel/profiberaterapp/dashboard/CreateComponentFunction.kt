/*
 * Wraps the dashboard companion as a plain function object. Code that expects a function from
 * capacitor and optional soldering context to a FluxComponent can then reach createComponent
 * through invoke.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class CreateComponentFunction(private val receiver: DashboardFragment.Companion) :
    (
        FluxCapacitor<DashboardFragment.RenderArgs, DashboardExecuteArgs, DashboardFragment.State, DashboardFragment.Action>,
        FluxFragmentSolderingContext<DashboardFragment.State, DashboardFragment.Action>?
    ) -> FluxComponent {
    /**
     * Forwards both arguments unchanged, including a null context.
     */
    override fun invoke(
        capacitor: FluxCapacitor<DashboardFragment.RenderArgs, DashboardExecuteArgs, DashboardFragment.State, DashboardFragment.Action>,
        context: FluxFragmentSolderingContext<DashboardFragment.State, DashboardFragment.Action>?
    ): FluxComponent = receiver.createComponent(capacitor, context)
}
