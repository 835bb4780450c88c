package de.pelnora.common.tasks

import arrow.core.constant
import bolts.CancellationToken
import bolts.Task
import bolts.TaskCompletionSource
import java.util.concurrent.Executor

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

        fun <T> callTaskOnUiThread(cancellationToken: CancellationToken,
                                            task: () -> Task<T>): Task<T> =

            Task.call {}.continueWithTask(Task.UI_THREAD_EXECUTOR, cancellationToken) { task() }

        fun <T> callTaskInBackground(task: () -> Task<T>): Task<T> =
            Task.callInBackground { task() }.onSuccessResultTask { it }

        fun <T> callTasksInBackground(vararg task: () -> Task<T>): Task<Unit> =
            Task.whenAll(task.map { Task.callInBackground { it() } }).onSuccessResult {}

        // Runs the tasks one after another, stopping early on cancellation or when returnIf matches
        fun <T> chain(tasks: List<() -> Task<T>>, returnIf: (Task<T>) -> Boolean = constant(false)): Task<T>? {
            // Copied so the indexes stay valid if the caller later changes its list.
            val mutableTasks = ArrayList(tasks)
            // Index 0 is started by the initial call below, so the continuation resumes at 1.
            var i = 1
            lateinit var next: (Task<T>) -> Task<T>
            next = { task ->
                task.continueWithTask { task1 ->
                    when {
                        // Cancellation stops the chain, and the remaining factories are never
                        // invoked.
                        task1.isCancelled -> Task.cancelled<T>()
                        returnIf(task1) -> task1
                        mutableTasks.size > i -> next(mutableTasks[i++]())
                        else -> task1
                    }
                }
            }
            // An empty list yields null rather than a task.
            return mutableTasks.firstOrNull()?.let { next(it()) }
        }

        fun whenAllTasks(vararg tasks: Task<*>): Task<Void> = Task.whenAll(tasks.asList())
        fun <T, R> whenBoth(task1: Task<T>,
                            task2: Task<R>): Task<Pair<Task<T>, Task<R>>> =

            whenAllTasks(task1, task2).continueWith { Pair(task1, task2) }

        fun <T> newTask(apply: TaskCompletionSource<T>.() -> Unit): Task<T> =
            TaskCompletionSource<T>().apply { apply.invoke(this) }.task
    }
}
