/*
 * Adapts the fragment companion's createComponent into a function value, so the component factory
 * can be passed wherever a capacitor-and-context function is expected.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

import kotlin.Unit

class FirestopFragmentCreateComponentFunction(
        private val receiver: FirestopFragment.Companion
) : (FluxCapacitor<Unit, FirestopFragmentExecuteArgs, FirestopFragment.State, FirestopFragment.Action>, FluxFragmentSolderingContext<FirestopFragment.State, FirestopFragment.Action>?) -> FluxComponent {

    override fun invoke(
            capacitor: FluxCapacitor<Unit, FirestopFragmentExecuteArgs, FirestopFragment.State, FirestopFragment.Action>,
            context: FluxFragmentSolderingContext<FirestopFragment.State, FirestopFragment.Action>?
    ): FluxComponent {
        // The soldering context may be null and is forwarded unchanged to the companion.
        return receiver.createComponent(capacitor, context)
    }

}
