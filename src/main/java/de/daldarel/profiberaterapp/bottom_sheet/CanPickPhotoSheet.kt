/*
 * Provides two parcelable bottom-sheet objects that share one sealed type. Because that type
 * extends several screen-specific sheet interfaces, each object can serve as a sheet on any of
 * those screens. PickMediaSheet lets the user take a photo into a temporary app file or pick a
 * gallery image, and reports the resulting Uri. ShowOrDeleteMediaSheet offers only the actions
 * whose callbacks are given.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.uriForFile
import kotlinx.parcelize.Parcelize
import java.io.File
import java.util.UUID

/**
 * Functionality for choosing between opening a camera or the gallery.
 */
sealed interface CanPickPhotoSheet :
    Parcelable, CdEditSiteViewModalSheets, CdEditFirestopDocumentModalSheets, EditSiteBottomSheets, EditAssemblyProtocolSheets {

    @Parcelize
    object PickMediaSheet : CanPickPhotoSheet {
        /**
         * onCamera gets the temporary file the camera wrote into, and onGallery gets the picked
         * Uri. onDismiss runs when the capture is cancelled or camera permission is missing.
         */
        @Composable
        fun Layout(
            onCamera: (Uri) -> Unit,
            onGallery: (Uri) -> Unit,
            onDismiss: () -> Unit
        ) {
            val context = LocalContext.current

            // Changing this value creates a fresh temporary file uri for the next photo
            var createNewUuid by rememberSaveable { mutableStateOf(0) }
            // Because the remembered value is keyed on the counter, the same file Uri survives
            // recomposition and saved state until the counter changes. Each new counter value
            // creates a new random file name under filesDir.
            val tmpUri by rememberSaveable(createNewUuid) {
                mutableStateOf(
                    File(context.filesDir, UUID.randomUUID().toString()).uriForFile(context)
                )
            }
            // This grant runs on every recomposition, for whichever Uri is current at that time.
            context.grantUriPermission(
                context.packageName, tmpUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )

            val cameraLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.TakePicture()
            ) { result ->
                if (result)
                    // tmpUri is read before the counter is incremented, so the callback receives
                    // the file just written. The next capture then gets a new file and does not
                    // overwrite this one.
                    onCamera(tmpUri.also { createNewUuid++ })
                else onDismiss()
            }

            val cameraPermissionState = rememberPermissionState(
                Manifest.permission.CAMERA
            )

            val mediaPicker = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    onGallery(uri)
                }
            }

            DefaultButtonsModalBottomSheetLayout(
                listOf(
                    ModalBottomSheetItem(stringResource(R.string.chat_open_camera), {
                        if (cameraPermissionState.status.isGranted) {
                            cameraLauncher.launch(tmpUri)
                        } else {
                            // Only the permission dialog is shown here. The camera does not open
                            // after a grant, so the user must tap again.
                            cameraPermissionState.launchPermissionRequest()
                            onDismiss()
                        }
                    }),
                    ModalBottomSheetItem(stringResource(R.string.chat_open_gallery), {
                        // ImageOnly limits the picker to images, so videos cannot be selected.
                        mediaPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    }),
                ),
                onDismiss
            )
        }
    }

    @Parcelize
    object ShowOrDeleteMediaSheet : CanPickPhotoSheet {
        @Composable
        fun Layout(
            onShow: (() -> Unit)?, onDelete: (() -> Unit)?,
            onDismiss: () -> Unit
        ) {
            // listOfNotNull drops the item for each null callback, which hides that button. With
            // both callbacks null the sheet shows no buttons.
            DefaultButtonsModalBottomSheetLayout(
                listOfNotNull(
                    onShow?.let { ModalBottomSheetItem(stringResource(R.string.ab_show), it) },
                    onDelete?.let { ModalBottomSheetItem(stringResource(R.string.ab_delete), it) }
                ),
                onDismiss
            )
        }
    }
}
