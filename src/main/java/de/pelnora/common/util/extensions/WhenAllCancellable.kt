/*
 * Starts a batch of operations that share one cancellation token and waits for all of them. It
 * then clears that source from the store's state if it is still the current one.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.flux.ExecutionContext

internal class WhenAllCancellable<T : CancellationStateBase<T, P>, P>(private val operations: (CancellationToken) -> Collection<Task<Any?>>, private val cancellation: CancellationTokenSource, private val context: ExecutionContext<*, T, *>) : (T) -> Task<List<Any?>> {
    override fun invoke(state: T): Task<List<Any?>> {
        val token = cancellation.token
        // continueWithTask runs whatever the outcome, so the clear happens after success, failure
        // or cancellation alike.
        return Task.whenAllResult(operations(token)).continueWithTask { tasks ->
            context.store.transform(ClearMatchingCancellation(cancellation)).onSuccessResultTask(ReturnTask(tasks))
        }
    }
}
