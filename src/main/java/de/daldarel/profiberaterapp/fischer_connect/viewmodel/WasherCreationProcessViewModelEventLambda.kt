/*
 * Stores an entered second reference in the held state's data and picks the next state from the
 * data's mode.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherCreationProcessViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherCreationProcessViewModel.State

class WasherCreationProcessViewModelEventLambda(
    val state: State,
    val event: Event,
) : () -> State {

    override operator fun invoke(): State {
        // The event must be SecondReferenceEntered or the cast throws; copy keeps every other data
        // field as it was.
        val data = state.data.copy(
            secondReference = (event as SecondReferenceEntered).reference,
        )
        // Calibration moves straight to Save, while Creation moves on to EditWasherDocumentation;
        // both receive the updated data.
        return when (state.data.mode) {
            is State.Data.Mode.Calibration -> {
                State.Save(
                    data = data,
                )
            }

            is State.Data.Mode.Creation -> {
                State.EditWasherDocumentation(
                    data = data,
                )
            }

        }
    }
}
