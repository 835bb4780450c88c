/*
 * Resolves a protocol form state by unwrapping an agreement or token wrapper, or else restarting
 * with LoadProtocol.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ResolveToLoadProtocol(private val state: ProtocolFormViewModel.State): (ProtocolFormViewModel.State) -> ProtocolFormViewModel.State {
    override fun invoke(it: ProtocolFormViewModel.State): ProtocolFormViewModel.State {
        // For example, AcceptDataProcessingAgreement(X) gives X; any other state gives
        // LoadProtocol with the data of the state captured at construction.
        return when(it) {
            is ProtocolFormViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is ProtocolFormViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> ProtocolFormViewModel.State.LoadProtocol(state.data)
        }
    }
}
