/*
 * Builds an AddPictureCommand for the page's current item and hands it to wg.o0_2.b, returning
 * that call's result.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable

internal class BuildProtocolDataWithPicture(private val state: ProtocolFormViewModel.State): (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> Any {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, info: Pageable.PageableInfo.Protocol): Any {
        // The captured state must be an AddPicture, or this cast throws ClassCastException; the
        // picture comes from that state.
        return wg.o0_2.b(ProtocolFormViewModel.ProtocolFormCommand.AddPictureCommand(info.siteId, info.areaId, info.protocolNumber, pageState.currentItem, (state as ProtocolFormViewModel.State.AddPicture).picture))
    }
}
