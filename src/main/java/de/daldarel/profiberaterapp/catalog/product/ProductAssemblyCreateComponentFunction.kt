/*
 * Binds ProductAssemblyFragment.Companion as the receiver of createComponent, so the component can
 * be built from a plain two-argument function. The capacitor and the possibly null soldering
 * context are passed through unchanged.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

import kotlin.Unit

/**
 * Holds the companion instance, so each invoke calls createComponent on that same receiver.
 */
internal class ProductAssemblyCreateComponentFunction(
    private val receiver: ProductAssemblyFragment.Companion
) : (FluxCapacitor<Unit, out HasFragment<out ProductAssemblyFragment>, State, Action>, FluxFragmentSolderingContext<State, Action>?) -> FluxComponent {
    override fun invoke(
        capacitor: FluxCapacitor<Unit, out HasFragment<out ProductAssemblyFragment>, State, Action>,
        context: FluxFragmentSolderingContext<State, Action>?
    ) = receiver.createComponent(capacitor, context)
}
