/*
 * Builds bottom sheet contents in Compose: a picker that offers either a PDF file browser or a
 * camera entry plus a JPEG/PNG gallery browser, menus for show/delete, pick/show/delete and
 * edit/copy/delete, and an empty sheet. Every picked file or photo reaches the caller through one
 * callback that takes a MimeType and the raw bytes, so camera and gallery results are handled the
 * same way. Camera bitmaps are compressed to JPEG here before that callback, while file browser
 * results are forwarded as FileBrowserModalSheet delivers them. Menu entries are
 * SheetItem.CustomItem rows drawn by SheetItemLayout and separated by Divider, and each row
 * receives the dismiss or hide callback alongside its action.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.decodeToByteArray
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.CameraSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.FileBrowserModalSheet
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.SheetItem
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.SheetItemLayout
import de.pelnora.common.util.MimeType
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch

/**
 * pick an image from the camera or the gallery, or only a PDF file
 */
@Composable
@Deprecated("needs refactoring (remove hideBottomSheet)")
fun PictureBottomSheetPicker(
    showOnlyPdfPicker: Boolean = false,
    onDismiss: () -> Unit = {},
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit
) {
    // The scope is tied to this composition; the file browser dismiss callbacks launch onDismiss
    // in it as a coroutine, while CameraSheet receives onDismiss directly.
    val coroutineScope = rememberCoroutineScope()

    // True shows a single PDF browser entry with no camera and no dividers; false shows camera,
    // divider, gallery, divider.
    if (showOnlyPdfPicker) {
        // mimeTypes holds only MimeType.Application.Pdf, built by appending it to an empty array.
        FileBrowserModalSheet(
            mimeTypes = emptyArray<MimeType>() + MimeType.Application.Pdf,
            label = stringResource(R.string.ab_select_pdf),
            onDismiss = {
                coroutineScope.launch {
                    onDismiss()
                }
            },
            onMimetypeAndByteArray = { mimeType, bytes ->
                onMimetypeAndByteArray(mimeType, bytes)
            }
        )
    } else {
        CameraSheet(
            onDismiss = onDismiss,
            onBitmap = { bitmap ->
                bitmap?.let {
                    // The let skips a null bitmap, so the callback fires only when a bitmap
                    // arrives; quality 65 on the 0 to 100 JPEG scale matches the default
                    // cameraCompressionQuality in PickOrShowOrDeletePicture.
                    val byteArray = it.decodeToByteArray(
                        format = Bitmap.CompressFormat.JPEG, quality = 65
                    )
                    // The MimeType is fixed to JPEG because the bytes were just encoded in that
                    // format.
                    onMimetypeAndByteArray(MimeType.Image.Jpeg, byteArray)
                }
            }
        )

        Divider()

        // Limits the gallery browser to JPEG and PNG; the chosen type and bytes go through the
        // same callback as camera photos.
        FileBrowserModalSheet(
            mimeTypes = arrayOf(MimeType.Image.Jpeg, MimeType.Image.Png),
            label = stringResource(R.string.chat_open_gallery),
            onDismiss = {
                coroutineScope.launch {
                    onDismiss()
                }
            },
            onMimetypeAndByteArray = { mimeType, bytes ->
                onMimetypeAndByteArray(mimeType, bytes)
            }
        )

        Divider()
    }
}

/**
 * Two-row menu whose suspend hideBottomSheet, a no-op by default, is given to both rows; each
 * click lambda only forwards to onShow or onDelete.
 */
@Composable
fun ShowOrDeletePicture(
    hideBottomSheet: suspend () -> Unit = {},
    onShow: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = hideBottomSheet,
                label = stringResource(id = R.string.ab_show),
                prepareClosingBottomSheet = {}
            ) {
                onShow()
            }
        )

        Divider()

        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = hideBottomSheet,
                label = stringResource(id = R.string.ab_delete),
                prepareClosingBottomSheet = {}
            ) {
                onDelete()
            }
        )
    }
}

/**
 * Rows run show, camera, gallery, delete, all closing through onDismiss; with the defaults a
 * camera photo is encoded at quality 65 and 25 is handed to FileBrowserModalSheet as
 * compressionQuality.
 */
@Composable
fun PickOrShowOrDeletePicture(
    onShowPicture: () -> Unit,
    onDismiss: () -> Unit = {},
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit,
    cameraCompressionQuality: Int = 65,
    galleryCompression: Int = 25,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = onDismiss,
                label = stringResource(id = R.string.ab_show),
                prepareClosingBottomSheet = {}
            ) {
                onShowPicture()
            }
        )

        Divider()

        CameraSheet(
            onDismiss = onDismiss,
            onBitmap = { bitmap ->
                bitmap?.let {
                    // Encodes in memory; toByteArray copies the stream's whole contents into the
                    // array sent to the caller.
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, cameraCompressionQuality, stream)
                    onMimetypeAndByteArray(MimeType.Image.Jpeg, stream.toByteArray())
                }
            }
        )

        Divider()

        // The caller's callback is passed straight through, and no label argument is given, unlike
        // the other browser entries in this file.
        FileBrowserModalSheet(
            mimeTypes = arrayOf(MimeType.Image.Jpeg, MimeType.Image.Png),
            onDismiss = onDismiss,
            onMimetypeAndByteArray = onMimetypeAndByteArray,
            compressionQuality = galleryCompression
        )

        Divider()

        // Unlike the other rows in this file, delete gets onDismiss as prepareClosingBottomSheet
        // as well as hideBottomSheet.
        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = onDismiss,
                label = stringResource(id = R.string.ab_delete),
                prepareClosingBottomSheet = onDismiss
            ) {
                onDelete()
            }
        )
    }
}

/**
 * Edit, copy and delete rows, each given onDismiss as hideBottomSheet and an empty
 * prepareClosingBottomSheet.
 */
@Composable
fun EditCopyDeleteTableRow(
    onDismiss: () -> Unit = {},
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onDelete: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = onDismiss,
                label = stringResource(id = R.string.ab_edit),
                prepareClosingBottomSheet = {}
            ) {
                onEdit()
            }
        )

        Divider()

        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = onDismiss,
                label = stringResource(id = R.string.ab_copy),
                prepareClosingBottomSheet = {}
            ) {
                onCopy()
            }
        )

        Divider()

        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet = onDismiss,
                label = stringResource(id = R.string.ab_delete),
                prepareClosingBottomSheet = {},
            ) {
                onDelete()
            }
        )
    }
}

/**
 * Placeholder sheet content: a full-width Box that wraps its height around a single Text.
 */
@Composable
fun EmptyBottomSheet() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text = "")
    }
}
