package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object AcceptDataProcessingAgreementToggle: (SensorDiscCreationProcessViewModel.State) -> SensorDiscCreationProcessViewModel.State {
	/**
	 * Applying this twice restores the original state: the first call wraps it, the second unwraps
	 * it.
	 */
	override fun invoke(it: SensorDiscCreationProcessViewModel.State): SensorDiscCreationProcessViewModel.State =
		if (it is SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement)
			it.previousState
		else SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement(it)
}
