package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private object WrapInAcceptAgreement : (SensorDiscViewModel.State) -> SensorDiscViewModel.State {

    override fun invoke(it: SensorDiscViewModel.State): SensorDiscViewModel.State {
        // An existing agreement state is unwrapped, not nested, so applying this twice restores
        // the original state.
        return if (it is SensorDiscViewModel.State.AcceptDataProcessingAgreement) {
            it.previousState
        } else {
            SensorDiscViewModel.State.AcceptDataProcessingAgreement(it)
        }
    }
}
