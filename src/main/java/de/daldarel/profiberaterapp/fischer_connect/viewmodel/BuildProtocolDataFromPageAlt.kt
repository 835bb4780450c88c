/*
 * Builds an UpdateProtocolCommand from the protocol info and the page, passes it to wg.o0_2.b and
 * returns that call's result.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toPoiProperties

internal class BuildProtocolDataFromPageAlt(private val state: ProtocolFormViewModel.State): (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> Any {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, info: Pageable.PageableInfo.Protocol): Any {
        // The arguments match the finalize builder exactly: ids from info, properties from
        // toPoiProperties with the captured state's poi.
        return wg.o0_2.b(ProtocolFormViewModel.ProtocolFormCommand.UpdateProtocolCommand(info.siteId, info.areaId, info.protocolNumber, pageState.pageable.toPoiProperties(state.data.poi)))
    }
}
