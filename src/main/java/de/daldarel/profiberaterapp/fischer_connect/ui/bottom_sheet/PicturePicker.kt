/*
 * Two composables build the content of a picture bottom sheet as a full-width column.
 * ShowOrDeletePicture stacks a gallery entry, a divider and a delete entry.
 * PickOrShowOrDeletePicture puts a camera entry and a divider above that same block. Both pass
 * their callbacks, index and image URIs straight through and keep no state, so callers decide what
 * each click does.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.CameraModalSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.ModalSheet
import de.pelnora.common.util.MimeType

@Composable
fun ShowOrDeletePicture(
    onShowPicture: () -> Unit,
    onDeletePicture: () -> Unit,
    galleryIndex: Int = 0,
    vararg imageUris: Uri,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Spreading into arrayOf hands ShowInGallery a new array rather than the caller's vararg
        // array.
        ShowInGallery(
            index = galleryIndex,
            imageUris = arrayOf(*imageUris),
            onClicked = onShowPicture
        )

        Divider()

        ModalSheet(
            label = stringResource(R.string.ab_delete),
            onClick = { onDeletePicture() }
        )
    }
}

@Composable
fun PickOrShowOrDeletePicture(
    onDismissed: () -> Unit = {},
    onShowPicture: () -> Unit,
    onDeletePicture: () -> Unit,
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit,
    galleryIndex: Int = 0,
    vararg imageUris: Uri,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // onDismissed reaches only the camera entry, and the show and delete entries get no
        // dismiss callback here.
        CameraModalSheet(
            onDismiss = onDismissed,
            onMimetypeAndByteArray = onMimetypeAndByteArray
        )
        Divider()
        // A vararg passed by name needs the spread operator, as in imageUris = *imageUris below.
        ShowOrDeletePicture(
            onShowPicture = onShowPicture,
            onDeletePicture = onDeletePicture,
            galleryIndex = galleryIndex,
            imageUris = *imageUris
        )
    }
}
