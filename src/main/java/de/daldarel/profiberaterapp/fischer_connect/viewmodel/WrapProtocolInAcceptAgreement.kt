/*
 * Toggles the agreement wrapper on a protocol form state: an accept state unwraps to its previous
 * state, and any other state is wrapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class WrapProtocolInAcceptAgreement: (ProtocolFormViewModel.State) -> ProtocolFormViewModel.State {
    override fun invoke(it: ProtocolFormViewModel.State): ProtocolFormViewModel.State {
        // Applying it twice to a state that is not wrapped returns the same state, since one call
        // wraps and the next unwraps.
        return when(it) {
            is ProtocolFormViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            else -> ProtocolFormViewModel.State.AcceptDataProcessingAgreement(it)
        }
    }
}
