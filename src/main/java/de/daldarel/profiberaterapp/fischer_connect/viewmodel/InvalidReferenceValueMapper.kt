/*
 * Turns a failed reference value check into the InvalidReferenceValue state, keeping the evaluated
 * value next to the error.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class InvalidReferenceValueMapper(
	private val state: SensorDiscCreationProcessViewModel.State,
	private val event: SensorDiscCreationProcessViewModel.Event
) : (WasherRefValueError) -> SensorDiscCreationProcessViewModel.State {
	/**
	 * The event must be LoadSignalReferenceValueEvaluated, or the cast throws; its value replaces
	 * loadSignal in a copy of the data.
	 */
	override fun invoke(error: WasherRefValueError): SensorDiscCreationProcessViewModel.State =
		SensorDiscCreationProcessViewModel.State.InvalidReferenceValue(
			state.data.copy(
				loadSignal =
					(event as SensorDiscCreationProcessViewModel.Event.Data.LoadSignalReferenceValueEvaluated).washerRefValue
			),
			error
		)
}
