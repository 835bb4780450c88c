/*
 * Reducer that sets the process state to Idle and keeps the state's existing cancellation.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.ProcessState

internal object ResetToIdle : (CancellationState) -> CancellationState {
    override fun invoke(state: CancellationState) = state.copyState(ProcessState.Idle, state.cancellation) as CancellationState
}
