/*
 * Binds NotificationSettingsFragment.Companion.createComponent to a receiver as a two-argument
 * function object. It can then be passed wherever a function from a capacitor and an optional
 * soldering context to a FluxComponent is expected.
 */
package de.daldarel.profiberaterapp.more

import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.ExecuteArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.RenderArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 2, the receiver, the owner class, the member name and the JVM signature describe the
 * referenced member to the base class.
 */
private class CreateComponentReference(receiver: Any) : FunctionReferenceImpl(
    2,
    receiver,
    NotificationSettingsFragment.Companion::class.java,
    "createComponent",
    "createComponent(Lde/pelnora/common/util/flux/FluxCapacitor;Lde/pelnora/common/util/flux/FluxFragmentSolderingContext;)Lde/pelnora/common/util/flux/FluxComponent;",
    0
), Function2<FluxCapacitor<RenderArgs, ExecuteArgs<NotificationSettingsFragment>, State, Action>, FluxFragmentSolderingContext<State, Action>?, FluxComponent> {
    override fun invoke(
        capacitor: FluxCapacitor<RenderArgs, ExecuteArgs<NotificationSettingsFragment>, State, Action>,
        context: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent {
        // Throws ClassCastException if the receiver is not the Companion; a null context is
        // forwarded unchanged.
        return (receiver as NotificationSettingsFragment.Companion).createComponent(capacitor, context)
    }
}
