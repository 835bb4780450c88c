/*
 * Wraps AdviserSearchResultComponent.createComponent as a factory function typed with the search
 * result component's concrete render, execute, state and action types, unlike the grid and group
 * factories, which accept any capacitor.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.fragment.app.Fragment

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserSearchResultComponentFactory
    : (FluxCapacitor<AdviserSearchResultComponent.RenderArgs<Fragment>, AdviserSearchResultComponent.ExecuteArgs<Fragment>,
        AdviserSearchResultComponent.State, AdviserSearchResultComponent.Action>
        ) -> FluxComponent {

    override fun invoke(
        cap: FluxCapacitor<AdviserSearchResultComponent.RenderArgs<Fragment>, AdviserSearchResultComponent.ExecuteArgs<Fragment>,
                AdviserSearchResultComponent.State, AdviserSearchResultComponent.Action>
    ) = AdviserSearchResultComponent.createComponent(cap)
}
