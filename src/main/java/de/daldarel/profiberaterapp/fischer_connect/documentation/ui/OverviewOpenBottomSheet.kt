package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

/**
 * Sends the same event as the fab in OverviewItemContent, so both trigger the same open request.
 */
internal fun overviewOpenBottomSheet(onEvent: (CdAreaViewModel.Event) -> Unit): () -> Unit = {
  onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
}
