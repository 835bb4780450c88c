/*
 * Three state-transition functions, one each for the firestop-document, site-editing and site view
 * models, move to that view model's GoToRoot state and carry the current data over unchanged.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel.State

/**
 * go to [CdEditFirestopDocumentViewModel.State.GoToRoot] with the current data
 */
private class GoToRootAction(
    private val state: CdEditFirestopDocumentViewModel.State
) : (() -> CdEditFirestopDocumentViewModel.State) {
    override fun invoke(): CdEditFirestopDocumentViewModel.State {
        return CdEditFirestopDocumentViewModel.State.GoToRoot(state.data)
    }
}

/**
 * State here is the imported CdEditSiteViewModel.State, not the firestop-document one.
 */
private class CdEditSiteGoToRootAction(private val state: State) : () -> State {
    override fun invoke(): State =
        State.GoToRoot(state.data)
}

private class CdSiteGoToRootAction(
    private val state: CdSiteViewModel.State,
) : () -> CdSiteViewModel.State {
    override fun invoke(): CdSiteViewModel.State {
        return CdSiteViewModel.State.GoToRoot(state.data)
    }
}
