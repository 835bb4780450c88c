package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class PreviousStateOf(private val state: CdEditFirestopDocumentViewModel.State) : ((CdEditFirestopDocumentViewModel.State) -> CdEditFirestopDocumentViewModel.State) {
    /**
     * Wrapper states unwrap the argument's previousState; the other branches build from the
     * captured state's data instead of the argument's.
     */
    override fun invoke(it: CdEditFirestopDocumentViewModel.State) = if (it is CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement) {
        it.previousState
    } else if (it is CdEditFirestopDocumentViewModel.State.InvalidatedAccessToken) {
        it.previousState
    } else if (it is CdEditFirestopDocumentViewModel.State.SelectFirestopProduct) {
        CdEditFirestopDocumentViewModel.State.Edit(data = state.data)
    } else {
        // Any other state falls back to Load.
        CdEditFirestopDocumentViewModel.State.Load(data = state.data)
    }
}
