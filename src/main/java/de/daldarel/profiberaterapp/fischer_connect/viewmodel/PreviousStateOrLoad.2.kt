package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class PreviousStateOrLoad(
    private val state: SensorDiscViewModel.State
) : (SensorDiscViewModel.State) -> SensorDiscViewModel.State {

    override fun invoke(it: SensorDiscViewModel.State): SensorDiscViewModel.State {
        // Agreement and invalidated-token states unwrap to what preceded them. Any other state
        // restarts loading with the captured state's data, not the argument's.
        return when {
            it is SensorDiscViewModel.State.AcceptDataProcessingAgreement -> {
                it.previousState
            }

            it is SensorDiscViewModel.State.InvalidatedAccessToken -> {
                it.previousState
            }

            else -> SensorDiscViewModel.State.Load(state.data)
        }
    }
}
