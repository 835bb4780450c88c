/*
 * Ignores the State it receives and returns the task fixed at construction, unchanged.
 */
package de.pelnora.common.util.extensions

import bolts.Task
import de.pelnora.common.util.flux.FluxComponent.State

internal class ReturnStateTask(private val tasks: Task<List<Any?>>) : (State) -> Task<List<Any?>> {
    override fun invoke(state: State) = tasks
}
