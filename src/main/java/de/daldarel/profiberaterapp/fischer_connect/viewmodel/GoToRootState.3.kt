package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Ignores the current state; every call yields GoToRoot.
 */
internal object GoToRootState : () -> SensorAnchorViewModel.State {

    override fun invoke(): SensorAnchorViewModel.State = SensorAnchorViewModel.State.GoToRoot
}
