/*
 * Cancels any pending adviser load and returns a state copy with the cancel handle cleared.
 */
package de.daldarel.profiberaterapp.adviser.components

internal object CancelLoadAdviserReducer : (AdviserComponent.State) -> AdviserComponent.State {
    override fun invoke(state: AdviserComponent.State): AdviserComponent.State {
        state.cancelLoadAdviser?.cancel()
        return state.copy(cancelLoadAdviser = null)
    }
}
