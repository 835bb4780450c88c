/*
 * Resolves a creation-process state: an agreement or token wrapper yields its previous state, and
 * every other state falls back to Scanning.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ResolveToScanning(private val state: IdentifiedProductCreationProcessViewModel.State): (IdentifiedProductCreationProcessViewModel.State) -> IdentifiedProductCreationProcessViewModel.State {
    override fun invoke(it: IdentifiedProductCreationProcessViewModel.State): IdentifiedProductCreationProcessViewModel.State {
        // For example, AcceptDataProcessingAgreement(X) returns X; anything else becomes Scanning,
        // built from the captured state's data rather than the argument's.
        return when(it) {
            is IdentifiedProductCreationProcessViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is IdentifiedProductCreationProcessViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> IdentifiedProductCreationProcessViewModel.State.Scanning(state.data)
        }
    }
}
