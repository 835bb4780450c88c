/*
 * Provides a render context for untyped flux state and actions. State observation is delegated to
 * the given StateContextImpl, and dispatch forwards each action to the dispatcher.
 */
package de.pelnora.common.util.flux

import org.jetbrains.anko.AnkoContext

internal class ViewRenderContext(
    private val delegate: StateContextImpl<FluxComponent.State>,
    context: AnkoContext<*>,
    private val dispatcher: FluxDispatcher<FluxComponent.Action>
) :
    BaseRenderContext<Any?, FluxComponent.State, FluxComponent.Action>(context),
    StateContext<FluxComponent.State> by delegate {
    override fun dispatch(action: FluxComponent.Action) = dispatcher.dispatch(action)
}
