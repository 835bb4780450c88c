/*
 * Wraps ContactFragment.Companion.createComponent in a function object, so it can be passed
 * wherever a function from capacitor and soldering context to FluxComponent is expected. Both
 * arguments go straight to the companion, and a null context is passed on unchanged.
 */
package de.daldarel.profiberaterapp.contact

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class CreateComponentReference(
    private val receiver: ContactFragment.Companion,
) : (
    FluxCapacitor<ContactFragment.RenderArgs, ContactFragment.ExecuteArgs<ContactFragment>, ContactFragment.State, ContactFragment.Action>,
    FluxFragmentSolderingContext<ContactFragment.State, ContactFragment.Action>?,
) -> FluxComponent {
    override fun invoke(
        capacitor: FluxCapacitor<ContactFragment.RenderArgs, ContactFragment.ExecuteArgs<ContactFragment>, ContactFragment.State, ContactFragment.Action>,
        context: FluxFragmentSolderingContext<ContactFragment.State, ContactFragment.Action>?,
    ): FluxComponent {
        return receiver.createComponent(capacitor, context);
    }
}
