/*
 * Exposes ChatFragment's companion createComponent as a two-argument function object taking the
 * capacitor and the optional soldering context, for places that expect a Function2; invoke passes
 * both arguments through unchanged and returns the component built.
 */
package de.daldarel.profiberaterapp.chat

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class ChatFragmentOnCreateFunction(private val receiver: ChatFragment.Companion) : Function2<FluxCapacitor<ChatFragment.RenderArgs<ChatFragment>, ChatFragment.ExecuteArgs<ChatFragment>, ChatFragment.State, ChatFragment.Action>, FluxFragmentSolderingContext<ChatFragment.State, ChatFragment.Action>?, FluxComponent> {
	override fun invoke(capacitor: FluxCapacitor<ChatFragment.RenderArgs<ChatFragment>, ChatFragment.ExecuteArgs<ChatFragment>, ChatFragment.State, ChatFragment.Action>, context: FluxFragmentSolderingContext<ChatFragment.State, ChatFragment.Action>?) = receiver.createComponent(capacitor, context)
}
