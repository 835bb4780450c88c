/*
 * Declares which picture-related bottom sheet is shown and provides the composables that fill
 * those sheets. The sealed, parcelable layout type carries each sheet's state: nothing, a tapped
 * picture within a URI list, or an image-adding request with optional size and compression
 * quality. PickPicture stacks camera and file-browser options, and both report the chosen image as
 * a MIME type plus bytes.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.net.Uri
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.Size
import kotlinx.parcelize.Parcelize
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.CameraModalSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.FileBrowserModalSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalSheet
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.pelnora.common.util.MimeType
sealed interface IdentifiedProductBottomSheetLayout : Parcelable {

    @Parcelize
    object None : IdentifiedProductBottomSheetLayout

    @Parcelize
    class PictureClicked(
        val imageUris: List<Uri>,
        val index: Int,
        val pictureNumber: PictureNumber
    ) : IdentifiedProductBottomSheetLayout

    /**
     * Compression quality defaults to 25, the same default that PickPicture uses.
     */
    @Parcelize
    class AddImage(
        val size: Size? = null,
        val compressionQuality: Int = 25,
        val onDismiss: () -> Unit
    ) : IdentifiedProductBottomSheetLayout
}

@Composable
fun PickPicture(
    size: Size? = null,
    compressionQuality: Int = 25,
    onDismiss: () -> Unit,
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit,
) {
    // use camera
    CameraModalSheet(size, compressionQuality, onDismiss, onMimetypeAndByteArray)

    // The divider visually separates the camera option from the file-browser option within one
    // sheet.
    Divider()

    // use image from file browser
    val mimeTypes = arrayOf<MimeType>(
        MimeType.Image.Jpeg,
        MimeType.Image.Png
    )
    // The spread operator passes the array as separate vararg values, so only JPEG and PNG files
    // are offered; this sheet receives no size.
    FileBrowserModalSheet(
        *mimeTypes,
        compressionQuality = compressionQuality,
        onDismiss = onDismiss,
        onMimetypeAndByteArray = onMimetypeAndByteArray
    )
}

@Composable
fun ShowInGallery(
    index: Int,
    imageUris: Array<Uri>,
    onClicked: () -> Unit
) {
    val context = LocalContext.current

    ModalSheet(stringResource(R.string.ab_show)) {
        // The callback runs before the gallery activity is started.
        onClicked()

        // Each URI is turned into its string form because Media.Image is built from a string.
        val images = imageUris.map {
            Media.Image(it.toString())
        }

        MediaGalleryActivity.start(context, images.toTypedArray<Media>())
    }
}

@Composable
fun DeletePicture(
    onDeletePicture: () -> Unit,
) {
    // The sheet only forwards the tap, so the caller's callback decides what is deleted.
    ModalSheet(stringResource(R.string.ab_delete)) { onDeletePicture() }
}
