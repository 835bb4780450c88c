/*
 * Chooses the state that follows a protocol page: Close or UpdateProtocol, both carrying the
 * captured state's data. The info argument is ignored.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Page
import de.daldarel.profiberaterapp.fischer_connect.data.domain.filterPagesBy
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable

internal class CloseOrUpdateOnCompletion(private val state: ProtocolFormViewModel.State): (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> ProtocolFormViewModel.State {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, _info: Pageable.PageableInfo.Protocol): ProtocolFormViewModel.State {
        // An editable protocol is only saved when it has no completion page yet
        return if (!pageState.isEditable || !pageState.pageable.pages.filterPagesBy(Page.PageType.Completion).isEmpty()) {
            // For example, a page that is not editable, or an editable one with a Completion page,
            // closes; an editable page with no Completion pages leads to UpdateProtocol.
            ProtocolFormViewModel.State.Close(state.data)
        } else {
            ProtocolFormViewModel.State.UpdateProtocol(state.data)
        }
    }
}
