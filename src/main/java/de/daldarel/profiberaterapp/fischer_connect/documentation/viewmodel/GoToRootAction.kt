package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

/**
 * go to [CdEditFirestopDocumentViewModel.State.GoToRoot] with the current data
 */
private class GoToRootAction(
    private val state: CdEditFirestopDocumentViewModel.State
) : (() -> CdEditFirestopDocumentViewModel.State) {
    override fun invoke(): CdEditFirestopDocumentViewModel.State {
        // Passes on the captured state's data, whatever subtype that state is.
        val data = state.data
        return CdEditFirestopDocumentViewModel.State.GoToRoot(data)
    }
}
