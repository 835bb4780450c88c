/*
 * Turns a denied-agreement state back into the agreement prompt, reusing the state saved before
 * the denial.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

private class AcceptAgreementAfterDenied(private val state: State) : () -> State {
    /**
     * The held state must be ProcessingAgreementDenied, otherwise this cast throws
     * ClassCastException.
     */
    override fun invoke(): State =
        State.AcceptDataProcessingAgreement((state as State.ProcessingAgreementDenied).previousState)
}
