/*
 * Picks the next firestop label state: an agreement prompt or an invalidated-token state unwraps
 * to the state it wrapped, and any other state becomes Load.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

private class ResolveLoadState(
    private val state: EditFirestopLabelViewModel.State,
) : (EditFirestopLabelViewModel.State) -> EditFirestopLabelViewModel.State {
    override fun invoke(
        it: EditFirestopLabelViewModel.State,
    ): EditFirestopLabelViewModel.State {
        // The Load fallback is built from the captured state's data, not from the argument's data.
        return when (it) {
            is EditFirestopLabelViewModel.State.AcceptDataProcessingAgreement -> it.previousState
            is EditFirestopLabelViewModel.State.InvalidatedAccessToken -> it.previousState
            else -> EditFirestopLabelViewModel.State.Load(
                state.data,
            )
        }
    }
}
