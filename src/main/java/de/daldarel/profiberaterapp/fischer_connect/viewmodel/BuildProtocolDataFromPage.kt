/*
 * Builds a FinalizeProtocolCommand from the protocol info and the page, hands it to wg.o0_2.b and
 * returns whatever that call gives back.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toPoiProperties

internal class BuildProtocolDataFromPage(private val state: ProtocolFormViewModel.State): (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> Any {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, info: Pageable.PageableInfo.Protocol): Any {
        // Site, area and protocol number come from info, while the properties come from
        // toPoiProperties on the page's pageable, fed with the poi held in the captured state's
        // data.
        return wg.o0_2.b(ProtocolFormViewModel.ProtocolFormCommand.FinalizeProtocolCommand(info.siteId, info.areaId, info.protocolNumber, pageState.pageable.toPoiProperties(state.data.poi)))
    }
}
