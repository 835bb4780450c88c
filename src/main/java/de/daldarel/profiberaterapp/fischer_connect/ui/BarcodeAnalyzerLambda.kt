/*
 * Turns a barcode callback into a coroutine launch: every barcode list it receives starts a new
 * coroutine in the given scope, running the block built by barcodeResultBlock with the same
 * callback, flag and camera image.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class BarcodeAnalyzerLambda(
    private val coroutineScope: CoroutineScope,
    private val onBarcodes: (List<Barcode?>) -> Unit,
    private val processingBarcode: AtomicBoolean,
    private val imageProxy: ImageProxy,
) : (List<Barcode?>) -> Unit {
    override fun invoke(barcodes: List<Barcode?>) {
        // launch returns right away, so the block runs later in the scope and not in the caller's
        // thread.
        coroutineScope.launch(
            block = barcodeResultBlock(
                onBarcodes = onBarcodes,
                barcodes = barcodes,
                processingBarcode = processingBarcode,
                imageProxy = imageProxy,
            ),
        )
    }
}
