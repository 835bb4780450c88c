package de.pelnora.common.util.livedata

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import bolts.CancellationToken
import bolts.Task
import bolts.Task.call
import bolts.TaskCompletionSource

import de.pelnora.common.tasks.capture
import de.pelnora.common.tasks.logError
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.handler.MainHandler

import java.util.concurrent.Executor

/**
 * Extension for observing live data with a plain lambda observer.
 */
fun <T> LiveData<T>.observe(
    lifecycleOwner: LifecycleOwner,
    observer: (T) -> Unit
) = observe(lifecycleOwner, Observer { observer(it) })

/**
 * Observes the live data mapped from the context args, using the args as lifecycle owner.
 */
fun <EA : LifecycleOwner, T> ExecutionContext<out EA, *, *>.observe(
    argsLiveDataMapper: EA.() -> LiveData<T>,
    observer: (T) -> Unit
): Task<Unit> = call {
    argsLiveDataMapper(args).observe(lifecycleOwner = args, observer)
}

/**
 * Extension for observing live data with an observer returning a task for each value.
 */
fun <T> LiveData<T>.observeWithTask(lifecycleOwner: LifecycleOwner, observer: (T) -> Task<*>?) =
    observe(lifecycleOwner = lifecycleOwner, withTask(observer))

/**
 * Observes the live data mapped from the context args with an observer returning a task,
 * using the args as lifecycle owner.
 */
fun <EA : LifecycleOwner, T> ExecutionContext<out EA, *, *>.observeWithTask(
    argsLiveDataMapper: EA.() -> LiveData<T>,
    observer: (T) -> Task<*>?
): Task<Unit> = call {
    argsLiveDataMapper(args).observeWithTask(args, observer)
}

/**
 * Observes the live data mapped from the context args with an observer returning a task,
 * using the args as lifecycle owner. The registration runs on the given executor.
 */
fun <EA : LifecycleOwner, T> ExecutionContext<out EA, *, *>.observeWithTask(
    argsLiveDataMapper: EA.() -> LiveData<T>,
    executor: Executor,
    observer: (T) -> Task<*>?
): Task<Unit> = call({
    argsLiveDataMapper(args).observeWithTask(args, observer)
}, executor)

/**
 * Generates observer wrapper for tasks. Any task exception will be captured and logged.
 */
fun <T> withTask(observer: (T) -> Task<*>?): (T) -> Unit = { value ->
    observer(value)?.capture { it.logError() }
}

/**
 * Converts the live data to a task. On observing, the mapper will be run on the continue executor.
 * The given observer will only be attached when the task will not be cancelled.
 * Once a result returned no more values will be observed and the observer will be removed.
 * When a cancellation token is given and it will be cancelled, the observer will be
 * removed and the task itself will be marked as cancelled.
 *
 * @param cancellationToken Optional cancellation token to cancel and remove the live data observer.
 * @param continueExecutor The executor to execute the mapper on. (Default: UI thread)
 * @param lifecycleOwner Optional lifecycle owner to automatically cancel and remove the observer.
 * @param mapper Ur-value mapper to transform value of live data to result value of Task.
 *               Return null to ignore transformation and keep observing or throw an exception
 *               to mark the task as failed.
 */
fun <T, R> LiveData<T>.toTask(
    cancellationToken: CancellationToken? = null,
    lifecycleOwner: LifecycleOwner? = null,
    continueExecutor: Executor = Task.UI_THREAD_EXECUTOR,
    mapper: (T) -> R?
): Task<R> {
    val source = TaskCompletionSource<R>()
    var observer: Observer<T>? = null

    // Clearing the field first makes a second call, such as cancellation after a result, do
    // nothing. Removal is posted to the main thread because LiveData only accepts observer changes
    // there.
    fun remove() {
        observer?.let {
            observer = null
            MainHandler.executeOnMain {
                removeObserver(it)
            }
        }
    }

    // An already cancelled token yields a cancelled task without attaching any observer.
    return if (cancellationToken?.isCancellationRequested == true) {
        Task.cancelled()
    } else {
        observer = Observer {
            // LiveData delivers values on the main thread, so the UI executor runs the mapper
            // inline rather than posting it.
            continueExecutor.executeOnContext {
                try {
                    // A null mapping keeps the observer attached. Only the first non-null result
                    // completes the task.
                    mapper(it)?.let { result ->
                        remove()
                        // The try-set calls ignore any completion after the first, so late values
                        // or a later cancellation are dropped.
                        source.trySetResult(result)
                    }
                } catch (e: Exception) {
                    remove()
                    source.trySetError(e)
                }
            }
        }

        observer?.let { o ->
            MainHandler.executeOnMain {
                // The token is checked again because it may be cancelled between the check above
                // and this posted block running.
                if (cancellationToken?.isCancellationRequested != true) {
                    if (lifecycleOwner != null) {
                        observe(lifecycleOwner, o)
                        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                            override fun onDestroy(owner: LifecycleOwner) {
                                lifecycleOwner.lifecycle.removeObserver(this)
                                // The owner-bound observer is detached by LiveData itself on
                                // destroy, so only the task needs cancelling here.
                                source.trySetCancelled()
                            }
                        })
                    } else {
                        // Without an owner, the observer stays attached until a result, an error
                        // or cancellation calls remove().
                        observeForever(o)
                    }

                    val registration = cancellationToken?.register {
                        remove()
                        source.trySetCancelled()
                    }
                    source.task.continueWith { registration?.close() }
                } else {
                    source.trySetCancelled()
                }
            }
        }

        return source.task
    }
}

private fun Executor.executeOnContext(function: () -> Unit) {
    if (this == Task.UI_THREAD_EXECUTOR) {
        function()
    } else {
        execute { function() }
    }
}
