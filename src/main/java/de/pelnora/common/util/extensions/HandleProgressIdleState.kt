package de.pelnora.common.util.extensions

/**
 * Replaces the process state with idleState, which may be any value, and keeps the cancellation
 * unchanged.
 */
internal class HandleProgressIdleState(private val idleState: Any): (CancellationStateBase) -> CancellationStateBase {
    override fun invoke(state: CancellationStateBase) = state.copyState(idleState, state.cancellation)
}
