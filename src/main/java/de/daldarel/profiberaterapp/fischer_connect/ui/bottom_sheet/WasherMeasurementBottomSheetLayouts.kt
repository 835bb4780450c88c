/*
 * Lists the layouts the washer measurement bottom sheet can show: a picture picker, plus
 * show-or-delete and delete views that each carry the MeasurementPictureId they act on.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.MeasurementPictureId
import kotlinx.parcelize.Parcelize

sealed interface WasherMeasurementBottomSheetLayouts : Parcelable {
    /**
     * Each variant is Parcelable, so the chosen layout can be saved and restored inside a
     * BottomSheetViewModelState.
     */
    @Parcelize
    object PickPicture : WasherMeasurementBottomSheetLayouts

    @Parcelize
    class ShowOrDeletePicture(
        val pictureId: MeasurementPictureId,
    ) : WasherMeasurementBottomSheetLayouts

    @Parcelize
    class DeletePicture(
        val pictureId: MeasurementPictureId,
    ) : WasherMeasurementBottomSheetLayouts
}
