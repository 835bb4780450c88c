/*
 * Rebuilds the agreement prompt from a denied-agreement state's earlier state.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

@Suppress("FunctionName")
private class AgreementDeniedRetry(
    private val state: CdAreaViewModel.State,
) : () -> CdAreaViewModel.State {
    /**
     * The cast throws ClassCastException unless the stored state is ProcessingAgreementDenied.
     */
    override operator fun invoke() = CdAreaViewModel.State.AcceptDataProcessingAgreement(
        (state as CdAreaViewModel.State.ProcessingAgreementDenied).previousState
    )
}
