/*
 * Reducer that returns the state's copyState result with false passed in.
 */
package de.pelnora.common.util.extensions

internal object LocalProgressOff : (LocalProgressState<*>) -> LocalProgressState<*> {
    override fun invoke(state: LocalProgressState<*>) = state.copyState(false)
}
