/*
 * Picks the next state once a load signal reference value is accepted; both modes store the value
 * in a copy of the data.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue

private class LoadSignalRefValueMapper(private val state: SensorDiscCreationProcessViewModel.State) :
	(WasherRefValue) -> SensorDiscCreationProcessViewModel.State {

	override fun invoke(loadSignalRefValue: WasherRefValue) =
		when (val it = state.data.mode) {
			is SensorDiscCreationProcessViewModel.State.Data.Mode.Creation -> {
				// Creation goes on to the washer documentation step.
				SensorDiscCreationProcessViewModel.State.EditWasherDocumentation(
					state.data.copy(
						loadSignal = loadSignalRefValue
					)
				)
			}
			is SensorDiscCreationProcessViewModel.State.Data.Mode.Calibration -> {
				// Calibration skips documentation and goes straight to saving.
				SensorDiscCreationProcessViewModel.State.Save(
					state.data.copy(
						loadSignal = loadSignalRefValue
					)
				)
			}
		}

}
