package de.daldarel.profiberaterapp.fischer_connect.viewmodel

/**
 * Function object for mapping [AreaViewModel.State.ProcessingAgreementDenied] to [AreaViewModel.State.AcceptDataProcessingAgreement].
 */
internal class AcceptAgreementFromDenied(private val state: AreaViewModel.State) : () -> AreaViewModel.State {
    /**
     * The cast throws ClassCastException unless the captured state is ProcessingAgreementDenied;
     * its previousState is kept.
     */
    override fun invoke(): AreaViewModel.State =
        AreaViewModel.State.AcceptDataProcessingAgreement((state as AreaViewModel.State.ProcessingAgreementDenied).previousState)
}
