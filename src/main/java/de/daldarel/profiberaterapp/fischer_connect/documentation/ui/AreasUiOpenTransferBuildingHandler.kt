/*
 * Starts the transfer-building flow: a coroutine in the given scope collapses the bottom sheet and
 * afterwards sends OpenTransferBuilding carrying the user captured at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.material.BottomSheetScaffoldState

import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("SpellCheckingInspection")
private class AreasUiOpenTransferBuildingHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val onEvent: (CdSiteViewModel.Event) -> Unit,
    private val user: UserWsDTO,
) : () -> Unit {
    override fun invoke() {
        // The event waits for the suspending collapse() to finish; if the coroutine is cancelled
        // during the collapse, no event is sent at all.
        coroutineScope.launch {
            bottomSheetScaffoldState.bottomSheetState.collapse()
            onEvent(CdSiteViewModel.Event.Ui.OpenTransferBuilding(user))
        }
    }
}
