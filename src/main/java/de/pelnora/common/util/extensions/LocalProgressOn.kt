/*
 * Reducer that returns the state's copyState result with true passed in.
 */
package de.pelnora.common.util.extensions

internal object LocalProgressOn : (LocalProgressState<*>) -> LocalProgressState<*> {
    override fun invoke(state: LocalProgressState<*>) = state.copyState(true)
}
