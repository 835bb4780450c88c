/*
 * Chooses the state a back step leads to: agreement and token screens restore the state they wrap,
 * product selection returns to Edit, and anything else loads again.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

private class PreviousStateOf(private val state: CdEditFirestopDocumentViewModel.State) : ((CdEditFirestopDocumentViewModel.State) -> CdEditFirestopDocumentViewModel.State) {
    /**
     * The argument picks the branch, but Edit and Load take their data from the captured state,
     * not from current.
     */
    override fun invoke(current: CdEditFirestopDocumentViewModel.State) = if (current is CdEditFirestopDocumentViewModel.State.AcceptDataProcessingAgreement) {
        current.previousState
    } else if (current is CdEditFirestopDocumentViewModel.State.InvalidatedAccessToken) {
        current.previousState
    } else if (current is CdEditFirestopDocumentViewModel.State.SelectFirestopProduct) {
        CdEditFirestopDocumentViewModel.State.Edit(data = state.data)
    } else {
        CdEditFirestopDocumentViewModel.State.Load(data = state.data)
    }
}
