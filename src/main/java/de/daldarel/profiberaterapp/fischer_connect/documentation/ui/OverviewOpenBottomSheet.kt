/*
 * Builds callbacks that send the open-bottom-sheet event: one for the area view model's handler
 * and one for the room view model's handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel

internal fun overviewOpenBottomSheet(onEvent: (CdAreaViewModel.Event) -> Unit): () -> Unit = {
  onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
}

/**
 * Implements () -> Unit, so an instance can be passed anywhere a plain callback is expected.
 */
internal class OverviewOpenBottomSheet(
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
    }
}
