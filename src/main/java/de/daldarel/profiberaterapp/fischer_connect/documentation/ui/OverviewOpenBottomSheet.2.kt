package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

/**
 * Zero-argument callback that sends OpenBottomSheet to the CdRoomViewModel event handler when
 * invoked.
 */
internal class OverviewOpenBottomSheet(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
    }
}
