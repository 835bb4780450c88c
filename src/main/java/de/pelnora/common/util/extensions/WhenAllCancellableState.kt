/*
 * Variant of WhenAllCancellable for plain State. It starts the operations with the source's token
 * and waits for all of them. It then clears the source from the store only if the state still
 * holds it, using the given getter and setter.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent.State

internal class WhenAllCancellableState(private val operations:(CancellationToken) -> Collection<Task<Any?>>, private val cancellation: CancellationTokenSource, private val context: ExecutionContext<*, State, *>,private val cancellationSource: (State) -> CancellationTokenSource?,private val setCancellationTokenSource: (State,CancellationTokenSource?) -> State) : (State)->Task<List<Any?>> {
    override fun invoke(state: State): Task<List<Any?>> {
        // The token is read once here, so every operation in the batch observes the same
        // cancellation.
        val token = cancellation.token
        return Task.whenAllResult(operations(token)).continueWithTask { tasks ->
            context.store.transform(ClearMatchingCancellationState(cancellationSource, cancellation, setCancellationTokenSource)).onSuccessResultTask(ReturnStateTask(tasks))
        }
    }
}
