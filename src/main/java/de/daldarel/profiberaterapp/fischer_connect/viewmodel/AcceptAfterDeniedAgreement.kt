/*
 * Rebuilds the agreement prompt after a denial, so the user can accept it again.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class AcceptAfterDeniedAgreement(
	private val state: SensorDiscCreationProcessViewModel.State
) : () -> SensorDiscCreationProcessViewModel.State {
	/**
	 * The state must be ProcessingAgreementDenied; any other state makes the cast throw.
	 */
	override fun invoke(): SensorDiscCreationProcessViewModel.State =
		SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement(
			(state as SensorDiscCreationProcessViewModel.State.ProcessingAgreementDenied).previousState
		)

}
