/*
 * Groups the area plan bottom sheet's events under AreaViewModel's UI events: opening and closing
 * the sheet, picking a plan with its bytes, and uploading or deleting it.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan

sealed interface CanPickAreaPlanBottomSheetEvents : AreaViewModel.Event.Ui {

    data object OpenBottomSheet : CanPickAreaPlanBottomSheetEvents
    data object CloseBottomSheet : CanPickAreaPlanBottomSheetEvents
    /**
     * Because this data class holds a ByteArray, its generated equality compares the arrays by
     * reference, not by content.
     */
    data class AreaPlanPicked(
        val areaPlan: AreaPlan,
        val byteArray: ByteArray,
    ) : CanPickAreaPlanBottomSheetEvents

    data object AreaPlanUploaded : CanPickAreaPlanBottomSheetEvents
    data object AreaPlanDeleted : CanPickAreaPlanBottomSheetEvents
    data object DeleteAreaPlan : CanPickAreaPlanBottomSheetEvents
}
