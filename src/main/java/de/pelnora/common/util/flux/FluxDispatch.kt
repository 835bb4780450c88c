package de.pelnora.common.util.flux

import bolts.Task

/**
 * @param A Action type for this dispatcher
 */
interface FluxDispatch<in A : FluxComponent.Action> {
  fun dispatch(action: A): Task<Unit>

  // dispatches an action not typed as A; any exception is returned as a faulted task
  fun dispatchUnsafeAction(action: FluxComponent.Action): Task<Unit> = try {
    // The cast is unchecked, so a wrong action fails inside dispatch and becomes a faulted task.
    dispatch(action as A)
  } catch (e: Exception) {
    Task.forError(e)
  }
}
