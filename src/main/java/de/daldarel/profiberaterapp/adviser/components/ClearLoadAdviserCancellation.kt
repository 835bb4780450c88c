/*
 * Builds a state transform that removes the stored load-adviser cancellation source, but only if
 * it equals the one this instance was created with.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.CancellationTokenSource

/**
 * Clears the cancellation of the load adviser request.
 */
private class ClearLoadAdviserCancellation(
        private val cancellation: CancellationTokenSource) : (AdviserComponent.State) -> AdviserComponent.State {
  override fun invoke(state: AdviserComponent.State): AdviserComponent.State {
    val equalCancellations = state.cancelLoadAdviser == cancellation
    // Any other source in the state is left as it is.
    val newCancellation = if (equalCancellations) null else state.cancelLoadAdviser
    return state.copy(
            cancelLoadAdviser = newCancellation)
  }
}
