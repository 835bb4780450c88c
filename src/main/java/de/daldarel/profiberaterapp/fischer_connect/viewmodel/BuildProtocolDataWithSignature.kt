/*
 * Builds an UpdateSignatureCommand for one signature field and hands it to wg.o0_2.b, returning
 * that call's result.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.composable.Pageable
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.toProperties

internal class BuildProtocolDataWithSignature(private val state: ProtocolFormViewModel.State): (PageComponentViewModel.State.PageState, Pageable.PageableInfo.Protocol) -> Any {
    override fun invoke(pageState: PageComponentViewModel.State.PageState, info: Pageable.PageableInfo.Protocol): Any {
        // The captured state must be an UpdateSignature, or the cast throws ClassCastException; it
        // supplies the field id, the signature and the page index.
        val updateSigState = (state as ProtocolFormViewModel.State.UpdateSignature)
        // pageIndex must be a valid index into pages, and only that single page's properties are
        // sent, via toProperties.
        return wg.o0_2.b(ProtocolFormViewModel.ProtocolFormCommand.UpdateSignatureCommand(info.siteId, info.areaId, info.protocolNumber, updateSigState.fieldId, updateSigState.signature, pageState.pageable.pages[updateSigState.pageIndex].toProperties()))
    }
}
