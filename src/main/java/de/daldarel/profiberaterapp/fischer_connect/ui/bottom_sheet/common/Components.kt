/*
 * Bottom-sheet entries that let the user take a photo or pick a file and hand the result back as
 * bytes, a Uri or a Bitmap. Each entry draws a clickable row through ModalSheet or the deprecated
 * SheetItemLayout. A click asks for a permission and then starts an activity-result launcher that
 * was registered during composition. Camera entries first reserve a file path with a random UUID
 * name, create its folder and grant URI access, so the camera app can write the picture and the
 * result callback can read it back from the same path. Image results are decoded and recompressed,
 * other files are copied as raw bytes, and a cancelled result ends in onDismiss.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import arrow.core.Either
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.VersionUtil
import de.daldarel.profiberaterapp.util.assemblyProtocolAttachmentsFilePath
import de.daldarel.profiberaterapp.util.bitmapThumbnail
import de.daldarel.profiberaterapp.util.documentContract
import de.daldarel.profiberaterapp.util.FileRequest
import de.daldarel.profiberaterapp.util.openDocument
import de.daldarel.profiberaterapp.util.read
import de.daldarel.profiberaterapp.util.toFile
import de.daldarel.profiberaterapp.util.uriForFile
import de.daldarel.profiberaterapp.util.compose.RequestPermission
import de.daldarel.profiberaterapp.util.compose.invokeLauncherWithPermission
import de.pelnora.common.util.MimeType
import de.pelnora.common.util.extensions.toMimeType
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils

/**
Reusable Compose Composables for bottom sheets
 */
@Composable
fun ModalSheet(label: String, onClick: () -> Unit) {
    // The whole full-width row is the click target, not only the text, and the vertical padding
    // sets the height of the touch area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable(onClick = onClick)
            .padding(horizontal = 0.dp, vertical = Spacing.L),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.h3
        )
    }
}


/**
Camera ModalSheet that delivers the taken picture as a compressed JPEG ByteArray
 */
@Composable
fun CameraModalSheet(
    size: Size? = null,
    compressionQuality: Int = 25,
    onDismiss: () -> Unit,
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit,
) {
    //get activity and create temporary file path for camera
    val activity = (LocalContext.current as FragmentActivity)
    // remember keeps one random file name for the life of this composable, so the path given to
    // the camera and the path read in the result callback match. Without it, each recomposition
    // would draw a new UUID and the callback could read a path the camera never wrote.
    val filePathState = remember {
        mutableStateOf(activity.assemblyProtocolAttachmentsFilePath("${UUID.randomUUID()}"))
    }
    val scope = rememberCoroutineScope()
    //create the parent folder
    File(filePathState.value).parentFile?.mkdirs()
    // These steps run on every composition, not only on click. The folder is created, and
    // read/write access to the content URI built by uriForFile is granted to this app's own
    // package before the camera is launched.
    activity.grantUriPermission(
        activity.packageName,
        filePathState.value.toFile().uriForFile(activity),
        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    )

    // TakePicture writes the full-size photo to the Uri passed to launch and reports only a
    // Boolean, so the picture itself is read back from the file path afterwards.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                val uri = filePathState.value.toFile().uriForFile(activity)

                // The optional size is forwarded as width and height values, and both arguments
                // are null when size is null. The stream is passed as a lambda, so bitmapThumbnail
                // decides when to open it.
                val bitmap = bitmapThumbnail(size?.width?.value, size?.height?.value) {
                    activity.contentResolver.openInputStream(uri)
                }

                bitmap?.let {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // JPEG quality runs from 0 to 100. With the default of 25 the picture is
                    // stored at low quality to keep the array small, and the result is reported as
                    // image/jpeg.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, byteArrayOutputStream)
                    val byteArray = byteArrayOutputStream.toByteArray()
                    onMimetypeAndByteArray(MimeType.Image.Jpeg, byteArray)
                }


            } else {
                // A cancelled or failed capture closes the sheet, and onDismiss runs in a
                // coroutine of this composable's scope.
                scope.launch {
                    onDismiss()
                }
            }
        }

    ModalSheet(stringResource(R.string.chat_open_camera),
        onClick = {
            Dexter.withContext(activity).withPermission(Manifest.permission.CAMERA)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                        // The camera starts only after CAMERA is granted, and it receives the same
                        // Uri that was granted above and that the result callback reads.
                        launcher.launch(filePathState.value.toFile().uriForFile(activity))
                    }

                    // A denial does nothing: the sheet stays open and neither callback is invoked.
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest?,
                        token: PermissionToken?
                    ) {
                        // Continuing the token makes Dexter go on to the system permission dialog
                        // instead of stopping at the rationale step.
                        token?.continuePermissionRequest()
                    }
                }).check()
        })
}

/**
ModalSheet that opens a document picker for the given mime types and delivers the chosen file as a ByteArray
 */
@Composable
fun FileBrowserModalSheet(
    vararg mimeTypes: MimeType = MimeType.mimeTypes,
    label: String = stringResource(R.string.chat_open_gallery),
    compressionQuality: Int = 25,
    onDismiss: () -> Unit,
    onMimetypeAndByteArray: (MimeType, ByteArray) -> Unit,
) {
    val activity = (LocalContext.current as FragmentActivity)
    // The spread copies the vararg into an array for the project's openDocument contract, whose
    // launch input is Unit, as the launch call below shows.
    val launcher = rememberLauncherForActivityResult(
        contract = de.daldarel.profiberaterapp.util.compose.ActivityResultContracts.openDocument(arrayOf(*mimeTypes))
    ) { uri: Uri? ->
        if (uri != null) {
            //we need to determine what type of file we try to obtain
            uri.toMimeType(activity)?.let { type ->
                val byteArray: ByteArray
                // The type comes from the chosen Uri, not from the filter list. If toMimeType
                // returns null, let skips this whole block and neither callback runs.
                if (type is MimeType.Image) {
                    val bitmap = activity.contentResolver.read(uri)
                    val byteArrayOutputStream = ByteArrayOutputStream()

                    //determine the format to compress the bitmap / image file
                    when (type) {
                        // Only Jpeg and Png are matched here, and each image is decoded and
                        // re-encoded in the same format it arrived in.
                        MimeType.Image.Jpeg -> {
                            //we will have to specify it here to specify = image/jpeg -> output as Jpeg / JPG
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG, compressionQuality, byteArrayOutputStream
                            )
                        }

                        // PNG is lossless, so Android ignores compressionQuality for this format.
                        MimeType.Image.Png -> {
                            //we will have to specify it here to specify = image/png -> output as Png
                            bitmap.compress(
                                Bitmap.CompressFormat.PNG, compressionQuality, byteArrayOutputStream
                            )
                        }
                    }

                    byteArray = byteArrayOutputStream.toByteArray()
                } else {
                    //all other file types are uncompressed and will be transformed into a byte array
                    byteArray = activity.contentResolver.openInputStream(uri).use { IOUtils.toByteArray(it) }
                }

                // The detected type is reported, not a requested one, so a caller that allows
                // several types must branch on it.
                onMimetypeAndByteArray(type, byteArray)
            }


        } else {
            // A null Uri means the picker was closed without a choice.
            onDismiss()
        }
    }

    //this composable will request the image permission for SDK Version 33 or higher
    var requestPermission by remember { mutableStateOf(false) }
    // On SDK 33 and above, a click only flips this flag. The permission composable then appears,
    // and once READ_MEDIA_IMAGES is granted its content starts the picker exactly once through
    // LaunchedEffect(Unit). If a rationale is needed instead, the sheet is dismissed.
    if (requestPermission) {
        VersionUtil.isAtLeastVersionComposable(33) {
            RequestPermission(
                Manifest.permission.READ_MEDIA_IMAGES,
                rationale = Either.Right(@Composable { onDismiss() }),
                permissionNotAvailableContent = {},
                content = { LaunchedEffect(Unit) { launcher.launch(Unit) } },
            )
        }
    }

    ModalSheet(label,
        onClick = {
            //on SDK 33 and above the media images permission is requested by the composable above
            if (VersionUtil.isAtLeastVersion(33)) {
                requestPermission = true
            } else {
                // Below SDK 33 the launcher is started through invokeLauncherWithPermission, with
                // onDismiss passed as its trailing lambda.
                invokeLauncherWithPermission(activity, launcher) { onDismiss() }
            }
        })
}


@Deprecated(message = "")
@Composable
fun SheetItemLayout(
    modifier: Modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), sheetItem: SheetItem
) {
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable {
            scope.launch {
                // Only CustomItem entries react to a click; any other SheetItem kind is drawn but
                // does nothing.
                if (sheetItem is SheetItem.CustomItem) {
                    sheetItem.action()
                }
            }
        }, contentAlignment = Alignment.TopStart) {
        // The modifier parameter is applied to the Text, not the Box, so its default vertical
        // padding of 16 dp sets the row height, while the Box stays full width and clickable
        // either way.
        Text(text = sheetItem.label,
            modifier = modifier,
            style = MaterialTheme.typography.h3,
            textAlign = TextAlign.Center)
    }
}


@Deprecated(message = "Deprecated",
    replaceWith = ReplaceWith(expression = "FileBrowserModalSheet",
        imports = arrayOf("de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.FileBrowserModalSheet")))
@Composable
fun ImageBrowserSheetItemLayout(onDismiss: () -> Unit, onUriItemResult: (Uri) -> Unit) {
    val activity = (LocalContext.current as FragmentActivity)
    val launcher = rememberLauncherForActivityResult(contract = documentContract) { uri ->
        uri?.let { onUriItemResult(it) } ?: onDismiss()
    }
    val lbl = stringResource(R.string.chat_open_gallery)

    // hideBottomSheet and prepareClosingBottomSheet are filled with onDismiss only to satisfy CustomItem. SheetItemLayout uses
    // just label and action.
    SheetItemLayout(
        sheetItem = SheetItem.CustomItem(
            hideBottomSheet = onDismiss,
            label = lbl,
            prepareClosingBottomSheet = onDismiss,
            action = { openDocument(activity, FileRequest("image/*"), fileResultLauncher = launcher) })
    )
}


/**
 * Camera sheet that delivers the Uri of the taken picture
 */
@Composable
fun CameraSheetForUri(
    onDismiss: () -> Unit, onUri: (Uri) -> Unit
) {
    val activity = (LocalContext.current as FragmentActivity)
    // This uses the same single random path as CameraModalSheet, so the Uri passed to onUri points
    // at the file the camera wrote.
    val filePathState = remember {
        mutableStateOf(activity.assemblyProtocolAttachmentsFilePath("${UUID.randomUUID()}"))
    }
    File(filePathState.value).parentFile?.mkdirs()
    activity.grantUriPermission(
        activity.packageName,
        filePathState.value.toFile().uriForFile(activity),
        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    )
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Only the Uri is delivered; reading and decoding the picture is left to the
                // caller.
                onUri(filePathState.value.toFile().uriForFile(activity))
            } else {
                onDismiss()
            }
        }

    val lbl = stringResource(R.string.chat_open_camera)
    SheetItemLayout(
        sheetItem = SheetItem.CustomItem(
            hideBottomSheet = onDismiss,
            label = lbl,
            prepareClosingBottomSheet = onDismiss,
            action = {
                Dexter.withContext(activity).withPermission(Manifest.permission.CAMERA)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                            launcher.launch(filePathState.value.toFile().uriForFile(activity))
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                        }

                        override fun onPermissionRationaleShouldBeShown(
                            permission: PermissionRequest?,
                            token: PermissionToken?
                        ) {
                            token?.continuePermissionRequest()
                        }
                    })
                    .check()
            }
        ))
}


/**
Example for getting a bitmap out of the camera
 */
@Composable
fun CameraSheet(
    onDismiss: () -> Unit,
    size: Size? = null,
    onBitmap: suspend (Bitmap) -> Unit,
) {
    val activity = (LocalContext.current as FragmentActivity)
    val scope = rememberCoroutineScope()
    // The Uri from CameraSheetForUri is decoded on Dispatchers.IO, off the main thread. onBitmap
    // is therefore also called on an IO thread and must switch context itself before it touches UI
    // state.
    CameraSheetForUri(onDismiss, { uri ->
        //we will have to use Dispatchers.IO for this operation
        scope.launch(Dispatchers.IO) {
            // If bitmapThumbnail returns null, onBitmap is not called and onDismiss is not called
            // either.
            bitmapThumbnail(size?.width?.value, size?.height?.value) {
                activity.contentResolver.openInputStream(uri)
            }?.let { onBitmap(it) }
        }
    })
}
