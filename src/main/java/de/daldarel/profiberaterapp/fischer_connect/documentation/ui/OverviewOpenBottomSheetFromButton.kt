/*
 * Sends the OpenBottomSheet event to the room view model's event sink, so a button can trigger it
 * through a plain no-argument callback.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

internal class OverviewOpenBottomSheetFromButton(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
    }
}
