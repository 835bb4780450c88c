/*
 * Passes a barcode failure to onError, then clears the processing flag and closes the camera
 * image, in that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.camera.core.ImageProxy
import java.util.concurrent.atomic.AtomicBoolean

internal suspend fun reportBarcodeError(
    onError: (Exception) -> Unit,
    e: Exception,
    processingBarcode: AtomicBoolean,
    imageProxy: ImageProxy,
) {
    onError(e)
    processingBarcode.set(false)
    imageProxy.close()
}
