/*
 * Success transform for FluxComponent state that ignores the result and returns the same state.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.flux.FluxComponent

internal object KeepStoreState : (FluxComponent.State, Any?) -> FluxComponent.State {
    override fun invoke(state: FluxComponent.State, result: Any?): FluxComponent.State = state
}
