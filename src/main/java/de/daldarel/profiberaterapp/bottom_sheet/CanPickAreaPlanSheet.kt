/*
 * Shows a bottom sheet where the user picks an area plan image from the camera or gallery, or
 * deletes the current plan. Camera and gallery both hand their result URI to one shared handler.
 * The handler decodes the image on the IO dispatcher, re-encodes it as size-limited JPEG, builds
 * an AreaPlan from those bytes and passes both to the caller. Which entries appear depends on the
 * AreaMapState passed in.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import arrow.core.Either
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.fischer_connect.common.decodeToBitmap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.mimeTypeToAreaPlan
import de.pelnora.common.util.MimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

/**
 * Sealed interface for the bottom sheets that let the user pick an area plan.
 */
sealed interface CanPickAreaPlanSheet : Parcelable, CdAreaViewModalSheets {

    /** Sheet allowing the user to pick an image from the camera or gallery for the area plan to use. */
    @Parcelize
    data object PickAreaPlanSheet : CanPickAreaPlanSheet {

        @Composable
        fun Layout(
            areaMapState: AreaMapState,
            onAreaPlanPicked: (AreaPlan, ByteArray) -> Unit,
            onDeleteAreaPlan: () -> Unit,
            onDismiss: () -> Unit,
        ) {
            val context = LocalContext.current
            // The scope belongs to the composition, so leaving the sheet cancels any decoding
            // still running, and onAreaPlanPicked is then never called.
            val scope = rememberCoroutineScope()
            val onUri: (Uri) -> Unit = { uri ->
                scope.launch(Dispatchers.IO) {
                    val bitmap = uri.decodeToBitmap(context)
                    // Compressed to JPEG with at most 5 MB.
                    val imageBytes = bitmap?.compressBitmapWithMaxBytes(5_242_880, Bitmap.CompressFormat.JPEG)
                    // If decoding or compression returns null, the pick is dropped without any
                    // callback.
                    if (bitmap != null && imageBytes != null) {
                        // The JPEG MIME type fits any source format, because the bytes were just
                        // re-encoded as JPEG.
                        val areaPlan = MimeType.Image.Jpeg.value.mimeTypeToAreaPlan(context, imageBytes)
                        // This runs on an IO thread, not the main thread.
                        onAreaPlanPicked(areaPlan, imageBytes)
                    }
                }
            }

            // filterNotNull removes the null delete entry, so the sheet lists two or three
            // buttons. The gallery entry gets no onDismiss.
            DefaultButtonsModalBottomSheetLayout(
                items = listOf(
                    ModalBottomSheetItems.Camera.layout(
                        onCamera = onUri,
                        onDismiss = onDismiss,
                    ),
                    ModalBottomSheetItems.Gallery.layout(onGallery = onUri),
                    // Deleting is only offered when an area plan exists.
                    ModalBottomSheetItems.Custom.layout(
                        label = Either.Right(R.string.ab_delete),
                        action = onDeleteAreaPlan,
                        danger = true,
                    ).takeIf { areaMapState != AreaMapState.NoPlan },
                ).filterNotNull(),
                onDismiss = onDismiss,
            )
        }
    }
}
