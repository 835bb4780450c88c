/*
 * Wraps CatalogRootFragment's companion as a two-argument function object, so code expecting a
 * plain function type can build the fragment's FluxComponent. Each call forwards the capacitor and
 * the nullable soldering context unchanged to createComponent on that companion.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

class CreateComponentFunction(private val receiver: CatalogRootFragment.Companion) : (FluxCapacitor<CatalogRootFragment.RenderArgs, CatalogRootFragment.ExecuteArgs<CatalogRootFragment>, CatalogRootFragment.State, CatalogRootFragment.Action>, FluxFragmentSolderingContext<CatalogRootFragment.State, CatalogRootFragment.Action>?) -> FluxComponent {
    override fun invoke(capacitor: FluxCapacitor<CatalogRootFragment.RenderArgs, CatalogRootFragment.ExecuteArgs<CatalogRootFragment>, CatalogRootFragment.State, CatalogRootFragment.Action>, soldering: FluxFragmentSolderingContext<CatalogRootFragment.State, CatalogRootFragment.Action>?): FluxComponent {
        return receiver.createComponent(capacitor, soldering)
    }
}
