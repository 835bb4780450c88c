/*
 * Adapts companion.createComponent to a two-argument function type, so it can be passed wherever a
 * factory taking a capacitor and an optional soldering context is expected. Both arguments are
 * forwarded unchanged, a null context included, and the FluxComponent the companion builds is
 * returned.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

internal class ProductTechnicalDataOnCreateReference(private val companion: ProductTechnicalDataFragment.Companion) : Function2<FluxCapacitor<Unit, out HasFragment<ProductTechnicalDataFragment>, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>, FluxFragmentSolderingContext<ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>?, FluxComponent> {
    override fun invoke(capacitor: FluxCapacitor<Unit, out HasFragment<ProductTechnicalDataFragment>, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>, context: FluxFragmentSolderingContext<ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>?): FluxComponent {
        return companion.createComponent(capacitor, context)
    }
}
