/*
 * Toggles the data-processing-agreement prompt on or off over the current state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private object AgreementToggle : (CdAreaViewModel.State) -> CdAreaViewModel.State {
    /**
     * Opening wraps the state and closing unwraps it, so toggling a non-prompt state twice returns
     * that same state.
     */
    override operator fun invoke(state: CdAreaViewModel.State) = if (state is CdAreaViewModel.State.AcceptDataProcessingAgreement)
        state.previousState
    else
        CdAreaViewModel.State.AcceptDataProcessingAgreement(state)
}
