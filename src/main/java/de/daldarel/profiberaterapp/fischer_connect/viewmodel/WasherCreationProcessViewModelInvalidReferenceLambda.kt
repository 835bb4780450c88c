/*
 * Turns a reference-value error into an InvalidReferenceValue state that pairs the error with the
 * held state's unchanged data.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherCreationProcessViewModel.State

class WasherCreationProcessViewModelInvalidReferenceLambda(
    private val state: State,
) : (WasherRefValueError) -> State {

    override operator fun invoke(error: WasherRefValueError): State {
        return State.InvalidReferenceValue(
            data = state.data,
            error = error,
        )
    }
}
