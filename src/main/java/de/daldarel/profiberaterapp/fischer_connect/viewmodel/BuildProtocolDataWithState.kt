/*
 * Builds a DeletePictureCommand from the ids in info and the page's current item and passes it to
 * wg.o0_2.b; unlike the other builders it holds no state.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable

internal class BuildProtocolDataWithState: (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> Any {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, info: Pageable.PageableInfo.Protocol): Any {
        return wg.o0_2.b(ProtocolFormViewModel.ProtocolFormCommand.DeletePictureCommand(info.siteId, info.areaId, info.protocolNumber, pageState.currentItem))
    }
}
