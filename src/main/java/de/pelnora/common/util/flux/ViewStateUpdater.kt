/*
 * Adapts a StateContextImpl into a state callback that passes each state to updateView with false
 * and null.
 */
package de.pelnora.common.util.flux

internal class ViewStateUpdater(private val stateContext: StateContextImpl<FluxComponent.State>) :
    (FluxComponent.State) -> Unit {
    override fun invoke(state: FluxComponent.State) {
        stateContext.updateView(state, false, null)
    }
}
