/*
 * Wraps a fixed state as a function, so every call returns the state given at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class StateProvider(
	private val state: SensorDiscCreationProcessViewModel.State
) : () -> SensorDiscCreationProcessViewModel.State {
	override fun invoke(): SensorDiscCreationProcessViewModel.State = state
}
