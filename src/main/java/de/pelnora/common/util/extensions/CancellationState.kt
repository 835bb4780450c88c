/*
 * Fixes the process state type to ProcessState and adds a copy that takes both tracked values from
 * another state.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.ProcessState

interface CancellationState<T : CancellationState<T>> : CancellationStateBase<T, ProcessState> {

    fun copyState(anotherState: CancellationState<*>): T {
        return copyState(
                processState = anotherState.processState,
                cancellation = anotherState.cancellation
        )
    }

}
