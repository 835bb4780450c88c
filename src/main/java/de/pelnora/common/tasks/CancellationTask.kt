/*
 * Wraps a Bolts task together with one cancellation token and carries that token through every
 * continuation it builds. Each chaining method passes the stored token to the underlying Bolts
 * call and wraps the resulting task in a new CancellationTask with the same token. Callbacks that
 * start further work receive a CancellationContext built from that token, so nested tasks can be
 * cancelled by the same source.
 */
package de.pelnora.common.tasks

import bolts.CancellationToken
import bolts.Task
import java.util.concurrent.Executor

class CancellationTask<T>(val task: Task<T>, val cancellationToken: CancellationToken) {

    companion object {
        fun <T> call(cancellationToken: CancellationToken, block: () -> T): CancellationTask<T> {
            // Bolts checks the token before running the block; if it is already cancelled, the
            // task ends cancelled and the block never runs.
            val task = Task.call({ block() }, cancellationToken)
            return CancellationTask(task, cancellationToken)
        }

        fun <T> callInBackground(cancellationToken: CancellationToken, block: () -> T): CancellationTask<T> {
            val task = Task.callInBackground({ block() }, cancellationToken)
            return CancellationTask(task, cancellationToken)
        }

        fun <T> forResult(result: T, cancellationToken: CancellationToken): CancellationTask<T> {
            // The result is already set, so the token cannot cancel this task; it only governs
            // continuations chained from it.
            val task = Task.forResult(result)
            return CancellationTask(task, cancellationToken)
        }

        fun <T> forError(error: Exception, cancellationToken: CancellationToken): CancellationTask<T> {
            val task = Task.forError<T>(error)
            return CancellationTask(task, cancellationToken)
        }
    }

    /**
     * The block runs only when the previous task succeeded; errors and cancellation pass through
     * to the new task without calling it.
     */
    fun <R> onSuccessResult(block: (T) -> R) =
            CancellationTask(task.onSuccess({ block(it.result) }, cancellationToken), cancellationToken)

    fun <R> onSuccessResult(executor: Executor, block: (T) -> R) =
            CancellationTask(task.onSuccess({ block(it.result) }, executor, cancellationToken), cancellationToken)

    fun <R> onSuccessResultTask(block: (CancellationContext, T) -> Task<R>): CancellationTask<R> {
        // A fresh context is made on each call, but it always wraps this instance's token.
        return CancellationTask(task.onSuccessResultTask(cancellationToken) { block(CancellationContext.create(cancellationToken), it) }, cancellationToken)
    }

    fun <R> onSuccessResultTask(executor: Executor, block: (CancellationContext, T) -> Task<R>): CancellationTask<R> {
        return CancellationTask(task.onSuccessResultTask(executor, cancellationToken) { block(CancellationContext.create(cancellationToken), it) }, cancellationToken)
    }

    fun <R> onSuccessResultCancellationTask(block: (CancellationContext, T) -> CancellationTask<R>): CancellationTask<R> {
        // Only the inner Bolts task is used for chaining; its own token is dropped, and the outer
        // token is kept.
        return CancellationTask(task.onSuccessResultTask(cancellationToken) { block(CancellationContext.create(cancellationToken), it).task }, cancellationToken)
    }

    fun <R> onSuccessResultCancellationTask(executor: Executor, block: (CancellationContext, T) -> CancellationTask<R>): CancellationTask<R> {
        return CancellationTask(task.onSuccessResultTask(executor, cancellationToken) { block(CancellationContext.create(cancellationToken), it).task }, cancellationToken)
    }

    /**
     * Unlike the onSuccess variants, the block runs whatever the outcome and receives the finished
     * task itself.
     */
    fun <R> continueWith(block: (Task<T>) -> R) =
            CancellationTask(task.continueWith({ block(it) }, cancellationToken), cancellationToken)

    fun <R> continueWith(executor: Executor, block: (Task<T>) -> R) =
            CancellationTask(task.continueWith({ block(it) }, executor, cancellationToken), cancellationToken)

    /**
     * Here the context is the block's receiver, while the executor overload takes it as the first
     * parameter.
     */
    fun <R> continueWithTask(block: CancellationContext.(Task<T>) -> Task<R>) = CancellationTask(task.continueWithTask(cancellationToken) { block(CancellationContext.create(cancellationToken), it) }, cancellationToken)

    fun <R> continueWithTask(executor: Executor, block: (CancellationContext, Task<T>) -> Task<R>) = CancellationTask(task.continueWithTask(executor, cancellationToken) { block(CancellationContext.create(cancellationToken), it) }, cancellationToken)

    fun <R> continueWithCancellationTask(block: (CancellationContext, Task<T>) -> CancellationTask<R>) = CancellationTask(task.continueWithTask(cancellationToken) { block(CancellationContext.create(cancellationToken), it).task }, cancellationToken)

    fun <R> continueWithCancellationTask(executor: Executor, block: (CancellationContext, Task<T>) -> CancellationTask<R>) = CancellationTask(task.continueWithTask(executor, cancellationToken) { block(CancellationContext.create(cancellationToken), it).task }, cancellationToken)

    /**
     * Runs the block for its side effects on the finished task, then returns that same task, so
     * its result, error or cancellation carries on unchanged.
     */
    fun capture(block: (Task<T>) -> Unit): CancellationTask<T> {
        return continueWithTask { capturedTask ->
            block(capturedTask)
            capturedTask
        }
    }

    /**
     * The token is not part of the returned Task, so later chaining on it no longer uses this
     * token.
     */
    fun toUnitTask(): Task<Unit> {
        return task.toUnitTask()
    }
}
