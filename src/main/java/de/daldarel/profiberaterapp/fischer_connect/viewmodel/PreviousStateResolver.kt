/*
 * Decides which state to return to when backing out of the current one.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class PreviousStateResolver(
	private val state: SensorDiscCreationProcessViewModel.State
) : (SensorDiscCreationProcessViewModel.State) -> SensorDiscCreationProcessViewModel.State {
	/**
	 * AcceptDataProcessingAgreement and InvalidatedAccessToken unwrap to the state they covered;
	 * any other state restarts loading with the constructor state's data, not the data of current.
	 */
	override fun invoke(current: SensorDiscCreationProcessViewModel.State): SensorDiscCreationProcessViewModel.State =
		when (current) {
			is SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement ->
				current.previousState
			is SensorDiscCreationProcessViewModel.State.InvalidatedAccessToken ->
				current.previousState
			else -> SensorDiscCreationProcessViewModel.State.Load(state.data)
		}
}
