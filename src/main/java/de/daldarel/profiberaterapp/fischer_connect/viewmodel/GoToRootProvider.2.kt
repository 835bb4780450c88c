package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Holds no state, so one object serves every caller returning GoToRoot.
 */
private object GoToRootProvider : () -> SensorDiscCreationProcessViewModel.State {
	override fun invoke() = SensorDiscCreationProcessViewModel.State.GoToRoot
}
