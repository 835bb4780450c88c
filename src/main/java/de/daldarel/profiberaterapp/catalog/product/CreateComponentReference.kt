/*
 * Wraps the companion's createComponent as a two-argument function object, so code expecting a
 * function from a capacitor and an optional soldering context to a FluxComponent can hold and call
 * it.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.Action
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class CreateComponentReference(val companion: ProductVariantFragment.Companion) : (FluxCapacitor<RenderArgs, ExecuteArgs<ProductVariantFragment>, State, Action>, FluxFragmentSolderingContext<State, Action>?) -> FluxComponent {

    override fun invoke(capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<ProductVariantFragment>, State, Action>, context: FluxFragmentSolderingContext<State, Action>?): FluxComponent {
        // Both arguments pass through unchanged, a null context included, and whatever
        // createComponent returns or throws reaches the caller directly.
        return companion.createComponent(capacitor, context)
    }
}
