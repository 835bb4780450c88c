/*
 * UI events for the area-plan bottom sheet, shared by CdAreaViewModel and CdRoomViewModel.
 * AreaPlanUploaded and AreaPlanDeleted are the results of finished repository requests; the others
 * carry picked data or sheet commands.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan

sealed interface CanPickAreaPlanBottomSheetEvents : CdAreaViewModel.Event.Ui,
    CdRoomViewModel.Event.Ui {
    object AreaPlanUploaded : CanPickAreaPlanBottomSheetEvents
    object AreaPlanDeleted : CanPickAreaPlanBottomSheetEvents
    /**
     * The generated equals and hashCode compare byteArray by identity, so two picks with equal
     * bytes are still unequal events.
     */
    data class AreaPlanPicked(val areaPlan: AreaPlan, val byteArray: ByteArray) :
        CanPickAreaPlanBottomSheetEvents

    object OpenBottomSheet : CanPickAreaPlanBottomSheetEvents
    object CloseBottomSheet : CanPickAreaPlanBottomSheetEvents
    object DeleteAreaPlan : CanPickAreaPlanBottomSheetEvents
}
