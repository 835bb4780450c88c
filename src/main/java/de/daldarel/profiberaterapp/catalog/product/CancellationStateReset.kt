package de.daldarel.profiberaterapp.catalog.product

import bolts.CancellationTokenSource

internal class CancellationStateReset(
    private val cancellation: CancellationTokenSource
) : (LocalRetailerFilterDialog.State) -> LocalRetailerFilterDialog.State {
    // Clears the cancellation only if it still belongs to this load
    override fun invoke(s: LocalRetailerFilterDialog.State): LocalRetailerFilterDialog.State =
        s.takeIf {
            // If a newer load has replaced the token, the state is returned unchanged, so an older
            // load finishing cannot clear it.
            s.cancellation == cancellation
        }?.copy(
            cancellation = null
        ) ?: s
}
