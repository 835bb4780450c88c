/*
 * Passes the detected barcodes as a read-only list to the callback, then clears the busy flag and
 * closes the frame so the camera can deliver another.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.camera.core.ImageProxy

import com.google.mlkit.vision.barcode.common.Barcode

import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.internal.toImmutableList

internal fun deliverBarcodes(
    onBarcodes: (List<Barcode>) -> Unit,
    barcodes: List<Barcode>,
    processingBarcode: AtomicBoolean,
    imageProxy: ImageProxy
) {
    onBarcodes(barcodes.toImmutableList())
    processingBarcode.set(false)
    imageProxy.close()
}
