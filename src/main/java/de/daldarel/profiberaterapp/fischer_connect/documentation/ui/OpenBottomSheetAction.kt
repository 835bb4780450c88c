/*
 * A zero-argument callback that, each time it is invoked, sends the OpenBottomSheet event from
 * CanPickAreaPlanBottomSheetEvents to the onEvent handler it was built with.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel

internal class OpenBottomSheetAction(
    private val onEvent: (CdAreaViewModel.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
    }
}
