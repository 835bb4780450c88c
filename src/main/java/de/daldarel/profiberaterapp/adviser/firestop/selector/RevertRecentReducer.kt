/*
 * Reducer that undoes the most recent parameter change by restoring lastSecureParameterStates.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

object RevertRecentReducer : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(state: FirestopAdviserComponent.State): FirestopAdviserComponent.State {
        val oldParameterStates = state.lastSecureParameterStates
        // When no secure snapshot exists (it is null), the same state instance is returned
        // unchanged.
        return if(oldParameterStates != null) {
            state.copy(
                    parameterStates = oldParameterStates
            )
        } else {
            state
        }
    }
}
