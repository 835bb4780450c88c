/*
 * Switches the agreement prompt on or off as a pure state transition, with no stored fields.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object AcceptDataProcessingAgreementToggle: (SensorDiscCreationProcessViewModel.State) -> SensorDiscCreationProcessViewModel.State {
	/**
	 * Opening the prompt wraps the current state and closing it unwraps that state, so toggling
	 * twice returns the original state.
	 */
	override fun invoke(state: SensorDiscCreationProcessViewModel.State): SensorDiscCreationProcessViewModel.State =
		if (state is SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement)
			state.previousState
		else SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement(state)
}
