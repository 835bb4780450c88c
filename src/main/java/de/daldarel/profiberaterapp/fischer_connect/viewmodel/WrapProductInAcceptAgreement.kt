/*
 * Toggles the agreement wrapper around a product state: an accept state is unwrapped, and any
 * other state is wrapped.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

internal class WrapProductInAcceptAgreement: (IdentifiedProductViewModel.State) -> IdentifiedProductViewModel.State {
    override fun invoke(it: IdentifiedProductViewModel.State): IdentifiedProductViewModel.State {
        // For example, Load becomes AcceptDataProcessingAgreement(Load), and a second call turns
        // that back into Load; only one level is removed.
        return when(it) {
            is IdentifiedProductViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            else -> IdentifiedProductViewModel.State.AcceptDataProcessingAgreement(it)
        }
    }
}
