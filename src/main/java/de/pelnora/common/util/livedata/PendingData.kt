/*
 * Models an asynchronous result as Pending, Success or Failure and carries it into LiveData and UI
 * state. pendingLiveData creates a MutableLiveData that starts as Success of the initial value or
 * as the shared Pending, set on the main thread; the second overload hands its callbacks to
 * withOnActiveListener and turns a stored Failure back into Pending when inactive. onResult
 * unwraps a state into callbacks, while applyToStore, updateProgress and showSnackBar route a
 * state into a FluxStore, a progress manager or a snack bar.
 */
package de.pelnora.common.util.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import bolts.CancellationToken
import bolts.Task
import de.pelnora.common.navigation.HasProgressManager
import de.pelnora.common.navigation.HasSnackBarManager
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.tasks.capture
import de.pelnora.common.tasks.logError
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.showError
import de.pelnora.common.util.extensions.showSuccess
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.handler.MainHandler

sealed class PendingData<out T> {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> pending(): Pending<T> = PENDING as Pending<T>

        @Suppress("PropertyName")
        private val PENDING: Pending<Any?> = Pending()
    }

    class Pending<out T> : PendingData<T>() {
        /**
         * Any two Pending instances are equal, and hashCode uses the class's hash so equal
         * instances hash alike.
         */
        override fun equals(other: Any?): Boolean = other is Pending<*>

        override fun hashCode(): Int {
            return Pending::class.hashCode()
        }
    }

    data class Success<T>(val data: T) : PendingData<T>()

    data class Failure<T>(val exception: Exception) : PendingData<T>()
}

inline fun <T, R: Any?> PendingData<T>.onResult(
    onFailure: (Exception) -> Unit = {},
    onSuccess: (T) -> R
): R? {
    // Pending yields null; Failure calls onFailure and yields null; Success yields onSuccess's
    // result, except that a Task result is replaced by what capture returns after attaching error
    // logging.
    return when(this) {
        is PendingData.Pending<*> -> null
        is PendingData.Failure<*> -> {
            onFailure(exception)
            null
        }
        is PendingData.Success<T> -> {
            val result = onSuccess(data)
            // Returned tasks get their errors logged
            if(result is Task<*>) {
                result.capture { it.logError() }
            } else {
                result
            } as R?
        }
    }
}

fun <T> pendingLiveData(initialValue: T? = null) =
    MutableLiveData<PendingData<T>>().apply {
        // Posted to the main thread, where setValue must run; the null check keeps a value set
        // before this runs from being overwritten. Example: initialValue 5 gives Success(5), null
        // gives Pending.
        MainHandler.executeOnMain {
            if(value == null) {
                value = initialValue?.let {
                    PendingData.Success(it)
                } ?: PendingData.pending()
            }
        }
    }

fun <T> pendingLiveData(
    onInactiveListener: () -> Unit = {},
    onActiveListener: MutableLiveData<PendingData<T>>.(token: CancellationToken) -> Unit
) =
    pendingLiveData<T>().let { source ->
        source.withOnActiveListener(
            {
                onInactiveListener()
                // Resetting a Failure on inactivity means the next activation starts from Pending
                // instead of the old error.
                if(source.value is PendingData.Failure) {
                    source.value = PendingData.pending()
                }
            },
            { token, _ ->
                onActiveListener(source, token)
            }
        )
    }

@Deprecated(
    message = "Use updateProgress(), showSnackBar() and PendingData.onResult() instead."
)
/**
 * Each branch chains store transforms with continueWith: Pending sets Loading and keeps the
 * current cancellation; Failure and Success first set Failed or Success with cancellation cleared,
 * then return to Idle, then show the optional snack bar and call the handler or consumer.
 */
inline fun <S: CancellationState<S>, T> PendingData<T>.applyToStore(
    store: FluxStore<S>,
    snackBarManager: SnackBarManager? = null,
    crossinline exceptionHandler: (Exception) -> Unit = {},
    crossinline snackBarMessageOnError: (Exception) -> Int? = { null },
    crossinline dataConsumer: (T) -> Unit = {},
    crossinline snackBarMessageOnSuccess: (T) -> Int? = { null },
    crossinline updateData: (S, T) -> S
) = when(this) {
    is PendingData.Pending<T> ->
        store.transform {
            it.copyState(
                ProcessState.Loading,
                it.cancellation
            )
        }
    is PendingData.Failure<T> -> {
        store.transform {
            it.copyState(
                ProcessState.Failed(exception),
                null
            )
        }.continueWith {
            store.transform {
                it.copyState(
                    ProcessState.Idle,
                    it.cancellation
                )
            }
        }.continueWith {
            snackBarMessageOnError(exception)?.let {
                snackBarManager?.showError(it)
            }
            exceptionHandler(exception)
        }
    }
    is PendingData.Success<T> ->
        store.transform {
            // updateData merges the new data into the state before the process state becomes
            // Success.
            updateData(it, data).copyState(ProcessState.Success, null)
        }.continueWith {
            store.transform {
                it.copyState(
                    ProcessState.Idle,
                    it.cancellation
                )
            }
        }.continueWith {
            snackBarMessageOnSuccess(data)?.let {
                snackBarManager?.showSuccess(it)
            }
            dataConsumer(data)
        }
}.toUnitTask()

fun <EA, S: FluxComponent.State, A: FluxComponent.Action>
        ExecutionContext<EA, S, A>.updateProgress(
            identifier: Any,
            pendingData: PendingData<*>
        ) where EA: HasProgressManager, EA: LifecycleOwner {
    // show is true only for Pending, so Success and Failure both hide the progress kept under this
    // identifier.
    args.progressManager?.showProgress(
        lifecycleOwner = args,
        identifier = identifier,
        show = pendingData is PendingData.Pending
    )
}

fun <EA: HasSnackBarManager, S : FluxComponent.State, A: FluxComponent.Action, T>
        ExecutionContext<EA, S, A>.showSnackBar(
            pendingData: PendingData<T>,
            snackBarMessageOnError: (Exception) -> Int? = { null },
            snackBarMessageOnSuccess: (T) -> Int? = { null }
        ) {
    // A message lambda returning null shows nothing; both defaults return null, so only the cases
    // given a lambda produce a snack bar.
    when(pendingData) {
        is PendingData.Pending -> { /* Do nothing */ }
        is PendingData.Failure -> {
            snackBarMessageOnError(pendingData.exception)?.let {
                args.snackBarManager?.showError(it)
            }
        }
        is PendingData.Success -> {
            snackBarMessageOnSuccess(pendingData.data)?.let {
                args.snackBarManager?.showSuccess(it)
            }
        }
    }
}
