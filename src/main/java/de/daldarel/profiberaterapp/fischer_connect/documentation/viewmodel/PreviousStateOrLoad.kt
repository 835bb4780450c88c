package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class PreviousStateOrLoad(
    private val state: CdAreaViewModel.State,
) : (CdAreaViewModel.State) -> CdAreaViewModel.State {
    /**
     * The parameter shadows the property, so the fallback Load takes data from the captured state,
     * not the argument.
     */
    override operator fun invoke(state: CdAreaViewModel.State) = when (state) {
        is CdAreaViewModel.State.AcceptDataProcessingAgreement -> state.previousState
        is CdAreaViewModel.State.InvalidatedAccessToken -> state.previousState
        else -> CdAreaViewModel.State.Load(this.state.data)
    }
}
