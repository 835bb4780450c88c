/*
 * Turns a denied processing agreement back into the agreement prompt, carrying over the state
 * saved before the prompt.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.AcceptDataProcessingAgreement
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State.ProcessingAgreementDenied

internal class AcceptAgreementAfterDenial(
    private val state: State
) : () -> State {

    override fun invoke(): State {
        // Requires a ProcessingAgreementDenied state; any other state fails with
        // ClassCastException.
        val previousState = (state as ProcessingAgreementDenied).previousState
        return AcceptDataProcessingAgreement(previousState)
    }
}
