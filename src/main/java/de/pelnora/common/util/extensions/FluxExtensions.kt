/*
 * Helpers that tie Bolts tasks to a flux store, so that cancellable background work, its progress
 * state and its outcome are all kept in the store state. Starting work first cancels the
 * CancellationTokenSource the state still holds. It then stores a loading state with a fresh
 * source and only after that runs the operations on the background executor under that source's
 * token. The handleProgress family later folds a finished task back into the state, optionally
 * shows a snack bar, and resets the state to idle with no source. Cancelling resets the state only
 * if the source it cancelled is still the stored one, so a newer run is left alone.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.tasks.CancellationTask
import de.pelnora.common.tasks.continueWithTask
import de.pelnora.common.tasks.finally
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.PageableProcessState
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.InjectionContext

/**
 * Builds an argument mapper that ignores both incoming arguments and yields Unit for each side.
 */
fun <RA, EA> unitArgs(): InjectionContext.(RA, EA) -> Pair<Unit, Unit> {
    return { _, _ -> Unit to Unit }
}

/**
 * Builds an argument mapper whose first slot is always Unit and whose second slot comes from
 * passing the execution argument through executionArgs with the injection context as receiver.
 */
fun <RA, EA, CEA> executionArgs(executionArgs: InjectionContext.(EA) -> CEA): InjectionContext.(RA, EA) -> Pair<Unit, CEA> {
    return { _, arg -> Unit to executionArgs(this, arg) }
}

/**
 * Wraps the single operation in a one-element list. Task.whenAllResult keeps the list order, so
 * the first result is this operation's result.
 */
fun <S : CancellationStateBase<S, P>, P, R> ExecutionContext<*, S, *>.executeCancellableOperation(
    loadingState: P,
    operation: (CancellationToken) -> Task<R>
): Task<R> {
    return executeCancellableOperations(loadingState) { token ->
        listOf(operation(token))
    }.onSuccessResult { it.first() }
}

fun <S : CancellationState<S>, R> ExecutionContext<*, S, *>.executeCancellableOperation(
    operation: (CancellationToken) -> Task<R>
): Task<R> {
    return executeCancellableOperation(ProcessState.Loading, operation)
}

/**
 * Because the returned task is continued only after handleProgress finishes, the store is already
 * back to ProcessState.Idle with no source when the caller's continuation runs. A fault of the
 * operation still reaches the caller.
 */
fun <S : CancellationState<S>, R> ExecutionContext<*, S, *>.executeCancellableOperation(
    store: FluxStore<S>,
    operation: (CancellationToken) -> Task<R>
): Task<R> {
    // The progress is written to the store, but the caller gets the operation's own task back
    return executeCancellableOperation(ProcessState.Loading, operation).continueWithTask { task ->
        task.handleProgress(store).continueWithTask { task }
    }
}

fun <S : CancellationState<S>, R> ExecutionContext<*, S, *>.executeCancellableOperations(
    operations: (CancellationToken) -> List<Task<R>>
): Task<List<R>> {
    return executeCancellableOperations(ProcessState.Loading, operations)
}

fun <S : CancellationStateBase<S, P>, P, R> ExecutionContext<*, S, *>.executeCancellableOperations(
    loadingState: P,
    operations: (CancellationToken) -> List<Task<R>>
): Task<List<R>> {
    // The source is created before anything runs, so the same instance is both stored in the state
    // and used to create the operations' token.
    val source = CancellationTokenSource()

    // Cancel whatever is still running before starting the new operations
    return store.read { state ->
        state.cancellation?.cancel()
        // The read yields Unit so that only its completion matters to the next step.
        Unit
    }.onSuccessResultTask {
        // If the source is cancelled before this continuation runs, Bolts hands back a cancelled
        // task and the operations are never started. If the store update fails, they are not
        // started either.
        store.transform { state -> state.copyState(loadingState, source) }
            .onSuccessResultTask(Task.BACKGROUND_EXECUTOR, source.token) {
                Task.whenAllResult(operations(source.token))
            }
    }
}

fun <S : PageableCancellationState<S>> ExecutionContext<*, S, *>.cancelPageableLoad(): Task<S> {
    return cancelLoad(PageableProcessState.Idle)
}

fun <S : CancellationState<S>> ExecutionContext<*, S, *>.cancelLoad(): Task<S> {
    return cancelLoad(ProcessState.Idle)
}

/**
 * Resets to the given idle state with a null source, but only if the cancelled source is still
 * stored, as cancelLoad below checks.
 */
fun <S : CancellationStateBase<S, P>, P> ExecutionContext<*, S, *>.cancelLoad(idleState: P): Task<S> {
    return cancelLoad({ it.cancellation }) { it.copyState(idleState, null) }
}

/**
 * Applies no change on success or error, so the only effect is the reset to idle.
 */
fun <S : CancellationState<S>> Task<*>.handleProgress(
    store: FluxStore<S>
): Task<Unit> {
    return handleProgress(store) { state, _ -> state }
}

fun <R, S : CancellationState<S>> Task<R>.handleProgress(
    store: FluxStore<S>,
    transformStateOnError: (S, Exception) -> S = { state, _ -> state },
    transformStateOnSuccess: (S, R) -> S
): Task<Unit> {
    // A fault applies the error transform and a success applies the success transform. A cancelled
    // task leaves the state as it is.
    return continueWithTask { task ->
        if (task.isFaulted) {
            store.transform { state -> transformStateOnError(state, task.error) }.toUnitTask()
        } else if (!task.isCancelled) {
            store.transform { state -> transformStateOnSuccess(state, task.result) }.toUnitTask()
        } else {
            Task.forResult(Unit)
        }
    }.continueWithTask { store.transform { state -> state.copyState(ProcessState.Idle, null) } }.toUnitTask()
}

/**
 * Delegates with the wrapped task and the token the CancellationTask carries, so cancelling that
 * token skips the whole store update.
 */
fun <R, S : CancellationState<S>> CancellationTask<R>.handleProgress(
    store: FluxStore<S>,
    snackBarManager: SnackBarManager?,
    snackBarMessageOnError: (Exception) -> Int? = { null },
    transformStateOnError: (S, Exception) -> S = { state, _ -> state },
    snackBarMessageOnSuccess: (R) -> Int? = { null },
    transformStateOnSuccess: (S, R) -> S = { state, _ -> state }
): Task<Unit> {
    return task.handleProgress(
        store,
        snackBarManager,
        cancellationToken,
        snackBarMessageOnError,
        transformStateOnError,
        snackBarMessageOnSuccess,
        transformStateOnSuccess
    )
}

fun <R, S : CancellationState<S>> Task<R>.handleProgress(
    store: FluxStore<S>,
    snackBarManager: SnackBarManager?,
    cancellationToken: CancellationToken? = null,
    snackBarMessageOnError: (Exception) -> Int? = { null },
    transformStateOnError: (S, Exception) -> S = { state, _ -> state },
    snackBarMessageOnSuccess: (R) -> Int? = { null },
    transformStateOnSuccess: (S, R) -> S = { state, _ -> state }
): Task<Unit> {
    // Uses ProcessState.Idle as the state to return to once the task has been handled.
    return handleProgress(
        ProcessState.Idle,
        store,
        snackBarManager,
        cancellationToken,
        snackBarMessageOnError,
        transformStateOnError,
        snackBarMessageOnSuccess,
        transformStateOnSuccess
    )
}

/**
 * Same as handleProgress, but it returns to PageableProcessState.Idle for states that load page by
 * page.
 */
fun <R, S : PageableCancellationState<S>> Task<R>.handlePageableProgress(
    store: FluxStore<S>,
    snackBarManager: SnackBarManager?,
    cancellationToken: CancellationToken? = null,
    snackBarMessageOnError: (Exception) -> Int? = { null },
    transformStateOnError: (S, Exception) -> S = { state, _ -> state },
    snackBarMessageOnSuccess: (R) -> Int? = { null },
    transformStateOnSuccess: (S, R) -> S = { state, _ -> state }
): Task<Unit> {
    return handleProgress(
        PageableProcessState.Idle,
        store,
        snackBarManager,
        cancellationToken,
        snackBarMessageOnError,
        transformStateOnError,
        snackBarMessageOnSuccess,
        transformStateOnSuccess
    )
}

fun <R, S : CancellationStateBase<S, P>, P> Task<R>.handleProgress(
    idleState: P,
    store: FluxStore<S>,
    snackBarManager: SnackBarManager?,
    cancellationToken: CancellationToken?,
    snackBarMessageOnError: (Exception) -> Int?,
    transformStateOnError: (S, Exception) -> S,
    snackBarMessageOnSuccess: (R) -> Int?,
    transformStateOnSuccess: (S, R) -> S
): Task<Unit> {
    // Snack bars have to be shown on the UI thread
    return continueWithTask(Task.UI_THREAD_EXECUTOR, cancellationToken) { task ->
        if (task.isFaulted) {
            // A snack bar appears only when the message lambda returns an id and a manager is
            // present. It is shown before the state is updated.
            snackBarMessageOnError(task.error)?.let { snackBarManager?.showError(it) }
            store.transform { state -> transformStateOnError(state, task.error) }.toUnitTask()
        } else if (!task.isCancelled) {
            snackBarMessageOnSuccess(task.result)?.let { snackBarManager?.showSuccess(it) }
            store.transform { state -> transformStateOnSuccess(state, task.result) }.toUnitTask()
        } else {
            Task.forResult(Unit)
        }
    }.continueWithTask(cancellationToken) { store.transform { state -> state.copyState(idleState, null) }.toUnitTask() }
}

/**
 * Returns the original task's outcome after the store has been reset to idle, unlike
 * handleProgress, which returns Unit.
 */
fun <R, S : CancellationState<S>> Task<R>.handleProgressResult(
    store: FluxStore<S>
): Task<R> {
    return handleProgress(store) { state, _ -> state }.continueWith {
        // Inside the continuation, isFaulted, error and result belong to the receiver task, which
        // is already complete here. The outcome of the store update itself is not checked.
        if (isFaulted) {
            throw error
        }
        result
    }
}

/**
 * Writes the outcome to the store without touching process state or cancellation. It then returns
 * the original task, so callers still see its result or error. A cancelled token skips the update,
 * and the returned task is cancelled.
 */
fun <R, S : FluxComponent.State> Task<R>.updateStore(
    store: FluxStore<S>,
    cancellationToken: CancellationToken?,
    transformStateOnError: (S, Exception) -> S = { state, _ -> state },
    transformStateOnSuccess: (S, R) -> S = { state, _ -> state }
): Task<R> {
    return continueWithTask(cancellationToken) { task ->
        if (task.isFaulted) {
            store.transform { state -> transformStateOnError(state, task.error) }
        } else {
            store.transform { state -> transformStateOnSuccess(state, task.result) }
        }.continueWithTask { task }
    }
}

/**
 * The guard uses the caller's startState and not a fresh read. A load already in progress, or a
 * stored source, therefore makes the call return a cancelled task instead of starting a second
 * page.
 */
fun <S : PageableCancellationState<S>, T> ExecutionContext<*, S, *>.executeCancellablePagingOperation(
    startState: S,
    operation: (S, CancellationToken) -> Task<T>
): Task<Unit> {
    // Only one page is loaded at a time
    return if (startState.cancellation == null && startState.processState !is PageableProcessState.Loading) {
        val source = CancellationTokenSource()
        // The operation gets the state as it is after NextPage and the new source have been
        // stored.
        store.transform { state -> state.copyState(PageableProcessState.Loading.NextPage, source) }
            .onSuccessResultTask { state -> operation(state, source.token) }
            .continueWithTask {
                // This runs whether the operation succeeded, failed or was cancelled. It resets to
                // Idle only while this call's source is still stored, so a later cancelLoad or a
                // new load is not overwritten.
                store.transform { state ->
                    if (state.cancellation === source) state.copyState(PageableProcessState.Idle, null) else state
                }
            }.toUnitTask()
    } else {
        Task.cancelled<Unit>()
    }
}

fun <S : FluxComponent.State, R> ExecutionContext<*, S, *>.executeCancellableOperation(
    cancellationToken: CancellationToken? = null,
    cancellationSource: (S) -> CancellationTokenSource?,
    setCancellationTokenSource: (S, CancellationTokenSource) -> S,
    operation: (CancellationToken) -> Task<R>
): Task<R> {
    // Same single-operation wrapping as above, but the stored source is read and written through
    // the caller's accessors, and no process state is changed.
    return executeCancellableOperations(
        cancellationToken,
        cancellationSource,
        setCancellationTokenSource
    ) { token ->
        listOf(operation(token))
    }.onSuccessResult { it.first() }
}

fun <S : FluxComponent.State, R> ExecutionContext<*, S, *>.executeCancellableOperations(
    cancellationToken: CancellationToken? = null,
    cancellationSource: (S) -> CancellationTokenSource?,
    setCancellationTokenSource: (S, CancellationTokenSource) -> S,
    operations: (CancellationToken) -> List<Task<R>>
): Task<List<R>> {
    val source = CancellationTokenSource()

    // Forward a cancellation of the outer token to the operations
    if (cancellationToken?.isCancellationRequested == true) {
        source.cancel()
    }

    // Later cancellations of the outer token cancel the source as well. The check above covers a
    // token that was already cancelled before this call.
    cancellationToken?.register {
        source.cancel()
    }

    // Cancels any source the state still holds before a new one replaces it.
    return store.read { state ->
        cancellationSource(state)?.cancel()
        Unit
    }.onSuccessResultTask {
        // The setter decides where the source lives in the state. Nothing else in the state is
        // changed here.
        store.transform { state -> setCancellationTokenSource(state, source) }
            .onSuccessResultTask(Task.BACKGROUND_EXECUTOR, source.token) {
                Task.whenAllResult(operations(source.token))
            }
    }
}

fun <S : FluxComponent.State> ExecutionContext<*, S, *>.cancelLoad(
    cancellationSource: (S) -> CancellationTokenSource?,
    transform: (S) -> S
): Task<S> {
    // The apply call hands the cancelled source, or null, to the next step. The identity check
    // then skips the transform if another run stored a new source in the meantime. When no source
    // was stored, both sides are null, so the transform is still applied.
    return store.read { state -> cancellationSource(state)?.apply { cancel() } }.onSuccessResultTask { source ->
        store.transform { state -> if (cancellationSource(state) === source) transform(state) else state }
    }
}

fun <S : FluxComponent.State> FluxStore<S>.transformIf(
    condition: (S) -> Boolean,
    transform: (S) -> S
): Task<S> {
    // The condition is checked on the state given by readTask, and the update is then queued as a
    // separate store transform. When the check fails, the result is a faulted task with
    // IllegalStateException, and the store is left unchanged.
    return readTask { state ->
        if (condition(state))
            transform(transform)
        else
            Task.forError(IllegalStateException("Condition not met, no update."))
    }
}

/**
 * Wraps transform so that each derived child state is then passed through copyState with the
 * parent state as its argument.
 */
fun <PS : CancellationState<PS>, CS : CancellationState<CS>> copyProcessStateToChild(transform: (PS) -> CS): (PS) -> CS {
    return { parentState -> transform(parentState).copyState(parentState) }
}

/**
 * Mirror of the previous helper: the adapted parent state is passed through copyState with the
 * child state as its argument.
 */
fun <PS : CancellationState<PS>, CS : CancellationState<CS>> copyProcessStateFromChild(adapt: (PS, CS) -> PS): (PS, CS) -> PS {
    return { parentState, childState -> adapt(parentState, childState).copyState(childState) }
}

/**
 * Pageable version of copyProcessStateToChild, with the same copyState step applied to the child.
 */
fun <PS : PageableCancellationState<PS>, CS : PageableCancellationState<CS>> copyPageableProcessStateToChild(transform: (PS) -> CS): (PS) -> CS {
    return { parentState -> transform(parentState).copyState(parentState) }
}

/**
 * Pageable version of copyProcessStateFromChild, with the same copyState step applied to the
 * parent.
 */
fun <PS : PageableCancellationState<PS>, CS : PageableCancellationState<CS>> copyPageableProcessStateFromChild(adapt: (PS, CS) -> PS): (PS, CS) -> PS {
    return { parentState, childState -> adapt(parentState, childState).copyState(childState) }
}

fun <S : LocalProgressState<S>, A : FluxComponent.Action, T> ExecutionContext<*, S, A>.withLocalProgress(
    task: () -> Task<T>
): Task<T> {
    // The flag is set before the task starts and cleared in finally, so it is also cleared after
    // the task fails.
    return store.transform { state -> state.copyState(true) }.continueWithTask {
        // continueWithTask does not look at the outcome of setting the flag, so the task is
        // started even if that update failed.
        task()
    }.finally {
        store.transform { state -> state.copyState(false) }
    }
}
