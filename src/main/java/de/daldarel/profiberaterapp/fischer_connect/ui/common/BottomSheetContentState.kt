package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the picture bottom sheet of a disc shows: nothing, the picker, or the picker with the
 * current picture that can also be shown or deleted.
 */
sealed interface BottomSheetContentState : Parcelable {
    @Parcelize
    object None : BottomSheetContentState

    @Parcelize
    object PickPicture : BottomSheetContentState

    @Parcelize
    data class PickOrShowOrDeletePicture(val uri: Uri) : BottomSheetContentState
}
