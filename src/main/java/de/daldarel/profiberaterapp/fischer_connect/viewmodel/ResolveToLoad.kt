/*
 * Resolves a product state: a wrapper state is unwrapped, and any other state is replaced by Load.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class ResolveToLoad(private val state: IdentifiedProductViewModel.State): (IdentifiedProductViewModel.State) -> IdentifiedProductViewModel.State {
    override fun invoke(it: IdentifiedProductViewModel.State): IdentifiedProductViewModel.State {
        // For example, InvalidatedAccessToken(X) gives X, while any other state gives Load built
        // from the captured state's data, not from the argument's.
        return when(it) {
            is IdentifiedProductViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is IdentifiedProductViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> IdentifiedProductViewModel.State.Load(state.data)
        }
    }
}
