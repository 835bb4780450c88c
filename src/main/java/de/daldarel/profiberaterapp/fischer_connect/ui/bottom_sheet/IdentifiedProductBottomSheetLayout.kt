package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.Size
import kotlinx.parcelize.Parcelize

sealed interface IdentifiedProductBottomSheetLayout : Parcelable {

    @Parcelize
    object None : IdentifiedProductBottomSheetLayout

    @Parcelize
    class PictureClicked(
        val imageUris: List<Uri>,
        val index: Int,
        val pictureNumber: PictureNumber
    ) : IdentifiedProductBottomSheetLayout

    @Parcelize
    class AddImage(
        val size: Size? = null,
        val compressionQuality: Int = 25,
        val onDismiss: () -> Unit
    ) : IdentifiedProductBottomSheetLayout
}
