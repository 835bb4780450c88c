/*
 * Wraps the fragment companion's createComponent as a function object. Each call passes the
 * capacitor, which is typed to the fragment's state and actions, and the optional soldering
 * context, null included, unchanged to the companion, then returns the component it builds.
 */
package de.daldarel.profiberaterapp.adviser

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

private class AdviserFragmentComponentFactoryRef(private val receiver: AdviserFragment.Companion)
    : (FluxCapacitor<Unit, AdviserFragment.ExecuteArgs<AdviserFragment>, AdviserFragment.State, AdviserFragment.Action>, FluxFragmentSolderingContext<AdviserFragment.State, AdviserFragment.Action>?) -> FluxComponent {
    override fun invoke(capacitor: FluxCapacitor<Unit, AdviserFragment.ExecuteArgs<AdviserFragment>, AdviserFragment.State, AdviserFragment.Action>, context: FluxFragmentSolderingContext<AdviserFragment.State, AdviserFragment.Action>?): FluxComponent {
        return receiver.createComponent(capacitor, context)
    }

}
