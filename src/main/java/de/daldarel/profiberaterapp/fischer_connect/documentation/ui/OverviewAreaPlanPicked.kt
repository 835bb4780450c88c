/*
 * Wraps a picked area plan and its bytes in an AreaPlanPicked event and hands that event to the
 * room view model's event sink.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan

internal class OverviewAreaPlanPicked(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : (AreaPlan, ByteArray) -> Unit {
    override fun invoke(
        areaPlan: AreaPlan,
        bytes: ByteArray,
    ) {
        // Both arguments are passed on unchanged, with no checks on the byte array here.
        onEvent(CanPickAreaPlanBottomSheetEvents.AreaPlanPicked(
            areaPlan,
            bytes,
        ))
    }
}
