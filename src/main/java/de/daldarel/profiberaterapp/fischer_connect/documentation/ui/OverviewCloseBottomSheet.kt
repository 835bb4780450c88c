/*
 * Sends the CloseBottomSheet event to the room view model's event sink, so UI code can request it
 * through a plain no-argument callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

internal class OverviewCloseBottomSheet(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
    }
}
