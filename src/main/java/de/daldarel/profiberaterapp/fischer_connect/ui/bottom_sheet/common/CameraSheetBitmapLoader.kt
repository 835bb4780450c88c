/*
 * Loads a thumbnail bitmap for an optional Uri and hands the result, possibly null, to a
 * suspending callback. The stream is not opened here but through a lambda passed to
 * bitmapThumbnail. Width and height each become null when no size is given.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import de.daldarel.profiberaterapp.util.bitmapThumbnail

private class CameraSheetBitmapLoader(
    private val onBitmap: suspend (Bitmap?) -> Unit,
    private val uri: Uri?,
    private val size: Size?,
    private val fragmentActivity: FragmentActivity
) {
    suspend operator fun invoke() {
        // Without a uri the callback receives null
        val bitmap = uri?.let {
            bitmapThumbnail(
                size?.width?.value,
                size?.height?.value
            ) { fragmentActivity.contentResolver.openInputStream(it) }
        }
        onBitmap(bitmap)
    }
}
