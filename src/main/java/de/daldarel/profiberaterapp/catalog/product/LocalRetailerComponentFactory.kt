/*
 * Adapts the companion's createComponent into a function value, so code that expects a factory
 * function can build the local-retailer flux component from a capacitor and an optional soldering
 * context.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class LocalRetailerComponentFactory(
        private val fragmentCompanion: LocalRetailerFragment.Companion
) : (
        FluxCapacitor<RenderArgs, ExecuteArgs<LocalRetailerFragment>, State, Action>,
        FluxFragmentSolderingContext<State, Action>?
) -> FluxComponent {

    /**
     * The context is nullable and is passed on unchanged, which leaves the handling of a missing
     * context to the companion.
     */
    override fun invoke(
            capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<LocalRetailerFragment>, State, Action>,
            context: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent =
            fragmentCompanion.createComponent(capacitor, context)
}
