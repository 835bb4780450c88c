/*
 * Reducer that passes a FluxComponent state and the task's error to the caller's transform and
 * returns whatever it produces.
 */
package de.pelnora.common.util.extensions

import bolts.Task

import de.pelnora.common.util.flux.FluxComponent

/**
 * Neither the task nor the transform is called until invoke runs.
 */
internal class StoreErrorState(private val transformStateOnError: (FluxComponent.State, Exception) -> FluxComponent.State,
                              private val task: Task<Any?>) : (FluxComponent.State) -> FluxComponent.State {
    override fun invoke(state: FluxComponent.State) = transformStateOnError(state, task.error)
}
