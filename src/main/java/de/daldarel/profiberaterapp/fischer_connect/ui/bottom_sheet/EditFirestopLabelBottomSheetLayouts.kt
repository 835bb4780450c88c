/*
 * Models which bottom sheet is shown while editing a firestop label as a closed, parcelable set:
 * two stateless singletons, plus AddImage, which carries its own image settings.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.Size
import kotlinx.parcelize.Parcelize

sealed interface EditFirestopLabelBottomSheetLayouts : Parcelable {

    @Parcelize
    object None : EditFirestopLabelBottomSheetLayouts

    @Parcelize
    object PickAreaPlanSheetLayout : EditFirestopLabelBottomSheetLayouts

    /**
     * Unlike the singletons, each AddImage instance holds its own onDismiss callback and
     * compressionQuality, which defaults to 25.
     */
    @Parcelize
    class AddImage(
        val size: Size? = null,
        val compressionQuality: Int = 25,
        val onDismiss: () -> Unit
    ) : EditFirestopLabelBottomSheetLayouts
}
