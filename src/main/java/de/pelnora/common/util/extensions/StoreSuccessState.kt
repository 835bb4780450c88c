/*
 * Reducer that passes a FluxComponent state and the task's result to the caller's transform and
 * returns whatever it produces.
 */
package de.pelnora.common.util.extensions

import bolts.Task

import de.pelnora.common.util.flux.FluxComponent

/**
 * The task's result is read only when invoke runs.
 */
internal class StoreSuccessState(private val transformStateOnSuccess: (FluxComponent.State, Any?) -> FluxComponent.State,
                                private val task: Task<Any?>) : (FluxComponent.State) -> FluxComponent.State {
    override fun invoke(state: FluxComponent.State) = transformStateOnSuccess(state, task.result)
}
