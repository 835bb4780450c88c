/*
 * Error transform for FluxComponent state that ignores the exception and returns the same state
 * instance.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.flux.FluxComponent

internal object KeepStoreStateOnError : (FluxComponent.State, Exception) -> FluxComponent.State {
    override fun invoke(state: FluxComponent.State, error: Exception): FluxComponent.State = state
}
