/*
 * Wraps Bolts Task calls in Kotlin lambdas. The companion starts work on the UI or background
 * executor, runs task factories in sequence, and waits on several tasks at once. The extension
 * functions adapt onSuccess and continueWith so that blocks receive either the result or the whole
 * task. Helpers such as finally, capture and onErrorTask return the original task so that a chain
 * keeps its outcome.
 */
package de.pelnora.common.tasks

import arrow.core.constant
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import java.util.concurrent.Executor
import kotlin.reflect.KClass

abstract class TaskExtensions private constructor() {
    companion object {
        val unit = Task.forResult(Unit)

        fun <T> callOnUiThread(cancellationToken: CancellationToken? = null,
                                                callable: () -> T): Task<T> =
            call(Task.UI_THREAD_EXECUTOR, cancellationToken) { callable() }

        fun <T> callInBackground(cancellationToken: CancellationToken? = null,
                                                callable: () -> T): Task<T> =
            call(Task.BACKGROUND_EXECUTOR, cancellationToken) { callable() }

        fun <T> call(executor: Executor, cancellationToken: CancellationToken? = null,
                                    callable: () -> T): Task<T> =
            Task.call({ callable() }, executor, cancellationToken)

        /**
         * The empty Task.call completes at once, so continueWithTask only starts task on the UI
         * thread, and skips it if the token is already cancelled.
         */
        fun <T> callTaskOnUiThread(cancellationToken: CancellationToken,
                                            task: () -> Task<T>): Task<T> =

            Task.call {}.continueWithTask(Task.UI_THREAD_EXECUTOR, cancellationToken) { task() }

        /**
         * Task.callInBackground yields a Task<Task<T>>; onSuccessResultTask unwraps it so the
         * returned task follows the inner task's outcome.
         */
        fun <T> callTaskInBackground(task: () -> Task<T>): Task<T> =
            Task.callInBackground { task() }.onSuccessResultTask { it }

        /**
         * whenAll faults if any task faults, and onSuccessResult passes that fault or cancellation
         * on instead of yielding Unit.
         */
        fun <T> callTasksInBackground(vararg task: () -> Task<T>): Task<Unit> =
            Task.whenAll(task.map { callTaskInBackground(it) }).onSuccessResult {}

        // Runs the tasks one after another, stopping early on cancellation or when returnIf matches
        fun <T> chain(tasks: List<() -> Task<T>>, returnIf: (Task<T>) -> Boolean = constant(false)): Task<T>? {
            val mutableTasks = ArrayList(tasks)
            // i is the index of the next factory to start, because index 0 is started in the
            // return statement. With three factories, the first finish starts factory 1 and i
            // becomes 2, then factory 2 runs and i becomes 3. Since 3 > 3 is false, the last task
            // is returned.
            var i = 1
            // lateinit lets the lambda refer to itself so that each continuation can start the
            // next step.
            lateinit var next: (Task<T>) -> Task<T>
            next = { task ->
                task.continueWithTask { finishedTask ->
                    when {
                        finishedTask.isCancelled -> Task.cancelled<T>()
                        // A faulted task does not end the chain by itself; only cancellation or a
                        // matching returnIf stops the remaining factories from running.
                        returnIf(finishedTask) -> finishedTask
                        mutableTasks.size > i -> next(mutableTasks[i++]())
                        else -> finishedTask
                    }
                }
            }
            // An empty list returns null rather than a task.
            return mutableTasks.firstOrNull()?.let { next(it()) }
        }

        fun whenAllTasks(vararg tasks: Task<*>): Task<Void> = Task.whenAll(tasks.asList())
        /**
         * whenAll faults if either task faults, but continueWith still runs, so callers get both
         * tasks and check each outcome themselves.
         */
        fun <T, R> whenBoth(task1: Task<T>,
                            task2: Task<R>): Task<Pair<Task<T>, Task<R>>> =

            whenAllTasks(task1, task2).continueWith { Pair(task1, task2) }

        /**
         * The block must set a result, error or cancellation on the source, or the returned task
         * never completes.
         */
        fun <T> newTask(apply: TaskCompletionSource<T>.() -> Unit): Task<T> =
            TaskCompletionSource<T>().apply { apply.invoke(this) }.task
    }
}

/**
 * it.result is read only after success, because onSuccess passes faults and cancellation through
 * without calling block.
 */
fun <T, R> Task<T>.onSuccessResult(block: (T) -> R) =
        this.onSuccess({ block(it.result) })

fun <T, R> Task<T>.onSuccessResult(block: (T) -> R, cancellationToken: CancellationToken?) =
        this.onSuccess({ block(it.result) }, cancellationToken)

fun <T, R> Task<T>.onSuccessResult(block: (T) -> R, executor: Executor, cancellationToken: CancellationToken?) =
        this.onSuccess({ block(it.result) }, executor, cancellationToken)

fun <T, R> Task<T>.onSuccessResult(block: (T) -> R, executor: Executor) =
        this.onSuccess({ block(it.result) }, executor)

fun <T, R> Task<T>.onSuccessResult(executor: Executor, block: (T) -> R) =
        this.onSuccess({ block(it.result) }, executor)

fun <T, R> Task<T>.onSuccessResult(cancellationToken: CancellationToken? = null, block: (T) -> R) =
        this.onSuccess({ block(it.result) }, cancellationToken)

fun <T, R> Task<T>.onSuccessResult(executor: Executor, cancellationToken: CancellationToken?, block: (T) -> R) =
        this.onSuccess({ block(it.result) }, executor, cancellationToken)
///////////////////////////////////////////////////////////////////////////
// On Success
///////////////////////////////////////////////////////////////////////////

fun <T, R> Task<T>.onSuccessResultTask(block: (T) -> Task<R>) =
        this.onSuccessTask({ block(it.result) })

fun <T, R> Task<T>.onSuccessResultTask(cancellationToken: CancellationToken?, block: (T) -> Task<R>) =
        this.onSuccessTask({ block(it.result) }, cancellationToken)

fun <T, R> Task<T>.onSuccessResultTask(block: (T) -> Task<R>, executor: Executor) =
        this.onSuccessTask({ block(it.result) }, executor)

fun <T, R> Task<T>.onSuccessResultTask(executor: Executor, block: (T) -> Task<R>) =
        this.onSuccessResultTask(block, executor, null)

fun <T, R> Task<T>.onSuccessResultTask(executor: Executor, cancellationToken: CancellationToken?, block: (T) -> Task<R>) =
        this.onSuccessResultTask(block, executor, cancellationToken)

fun <T, R> Task<T>.onSuccessResultTask(block: (T) -> Task<R>, executor: Executor, cancellationToken: CancellationToken?) =
        this.onSuccessTask({ block(it.result) }, executor, cancellationToken)

fun <T> Task<T>.onErrorTask(block: (Exception) -> Task<T>): Task<T> =
    this.continueWithTask {
        // Only faulted tasks reach block; successful and cancelled tasks are returned as they are.
        if (it.isFaulted) {
            val error = it.error
            return@continueWithTask block(error)
        }
        it
    }

///////////////////////////////////////////////////////////////////////////
// Continue
///////////////////////////////////////////////////////////////////////////

fun <T, R> Task<T>.continueWith(cancellationToken: CancellationToken? = null, block: (Task<T>) -> R) =
        this.continueWith({ block(it) }, cancellationToken)

fun <T, R> Task<T>.continueWith(executor: Executor, cancellationToken: CancellationToken? = null, block: (Task<T>) -> R) =
        this.continueWith({ block(it) }, executor, cancellationToken)

fun <T, R> Task<T>.continueWith(executor: Executor, block: (Task<T>) -> R) =
        this.continueWith({ block(it) }, executor)

fun <T, R> Task<T>.continueWithTask(cancellationToken: CancellationToken? = null, block: (Task<T>) -> Task<R>) =
        this.continueWithTask({ block(it) }, cancellationToken)

fun <T, R> Task<T>.continueWithTask(executor: Executor, cancellationToken: CancellationToken? = null, block: (Task<T>) -> Task<R>) =
        this.continueWithTask({ block(it) }, executor, cancellationToken)

fun <T, R> Task<T>.continueWithTask(executor: Executor, block: (Task<T>) -> Task<R>) =
        this.continueWithTask({ block(it) }, executor)

/**
 * block runs on success, fault and cancellation alike, unless the token is cancelled first; the
 * original task is returned so its outcome is kept.
 */
fun <T> Task<T>.capture(cancellationToken: CancellationToken? = null, block: (Task<T>) -> Unit): Task<T> =
        this.continueWithTask(cancellationToken) { block(it); it }


fun <T> Task<T>.finally(block: () -> Unit) =
        continueWithTask { block(); it }

/**
 * Waits for block's task and ignores its outcome, then returns the original task.
 */
fun <T> Task<T>.finallyTask(block: () -> Task<*>): Task<T> =
        continueWithTask { task -> block().continueWithTask { task } }

///////////////////////////////////////////////////////////////////////////
// Utils
///////////////////////////////////////////////////////////////////////////

fun <T> Task<T>.toUnitTask(): Task<Unit> = onSuccessResult { }

/**
 * Wraps any value, null included, in a completed task and maps its result to Unit.
 */
fun <T> T.toUnitTask(): Task<Unit> = Task.forResult(this).toUnitTask()

fun Task<*>.expectedExceptions(vararg exceptions: KClass<out Throwable>): Task<Unit> =
        this.continueWithTask {
            // For example, a task faulted with an IOException checked against IOException::class
            // gives a successful Unit task, while any other error stays faulted.
            val expected = it.isFaulted && (exceptions.any { kc -> kc.isInstance(it.error) })
            if (expected) TaskExtensions.unit else it.toUnitTask()
        }

infix fun <T, R> Task<T>.pairWith(other: R) =
        this.onSuccessResult { (it to other) }

/**
 * The receiver's outcome is ignored, so anotherTask is returned even when the receiver faulted or
 * was cancelled.
 */
infix fun <T> Task<*>.and(anotherTask: Task<T>) =
        this.continueWithTask { anotherTask }

fun <T> Task<T>.failOnNull(exception: Exception = IllegalStateException("Unexpected null value")) =
        this.onSuccessResult {
            // A null result faults the returned task with the given exception.
            it ?: throw exception
        }

fun Task<*>.logError() {
        // Only reads the faulted state; nothing is logged
        isFaulted
}
