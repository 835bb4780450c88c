/*
 * Starts low-memory trimming of the dialog stack. It hands a LowMemoryStackTask, bound to the
 * shared childComponents holder, to the store's readTask, which supplies the current state.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponentInternal
import kotlin.jvm.internal.Ref

internal class LowMemoryStackReader(
        private val childComponents: Ref.ObjectRef<Map<Int, FluxChildComponentInternal<*, *, *>>>
) : (ExecutionContext<out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>) -> Task<Unit> {

    override fun invoke(
            context: ExecutionContext<out DialogControllerComponent.ExecuteArgs, DialogControllerComponent.State, DialogControllerComponent.Action>
    ): Task<Unit> {
        // A new task object is built on each call, but every one of them writes to the same
        // holder.
        return context.store.readTask(operation = LowMemoryStackTask(childComponents))
    }
}
