package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Both overlay states unwrap to previousState; any other state reloads from the captured state's
 * data, not the argument's.
 */
internal class PreviousOrLoadState(private val state: SensorAnchorViewModel.State) :
    (SensorAnchorViewModel.State) -> SensorAnchorViewModel.State {

    override fun invoke(it: SensorAnchorViewModel.State): SensorAnchorViewModel.State =
        when {
            it is SensorAnchorViewModel.State.AcceptDataProcessingAgreement ->
                it.previousState
            it is SensorAnchorViewModel.State.InvalidatedAccessToken ->
                it.previousState
            else ->
                SensorAnchorViewModel.State.Load(state.data)
        }
}
