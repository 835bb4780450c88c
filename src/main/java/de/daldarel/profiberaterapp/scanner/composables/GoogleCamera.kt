/*
 * Shows a live camera preview and reports barcodes that ML Kit finds in its frames, as a
 * composable extension on MultiScannerState. The preview composable calls back with its
 * PreviewView; the camera provider future then binds a preview and an image-analysis use case to
 * the current lifecycle. The bound Camera is kept in remembered state. That state lets later
 * recompositions apply the torch setting, and it keeps the binding from happening more than once.
 * Each analyzed frame goes to the scanner, and the first decoded barcode goes to onBarcode.
 */
package de.daldarel.profiberaterapp.scanner.composables

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import de.daldarel.profiberaterapp.util.asBarcode
import de.daldarel.profiberaterapp.util.firstCode
import de.daldarel.profiberaterapp.util.othersCodes

@Composable
fun MultiScannerState.GoogleCamera(
    overlay: (@Composable BoxScope.(MultiScannerState) -> Unit)? = null,
) {
    Box {
        val context = LocalContext.current
        val camera = remember {
            mutableStateOf<Camera?>(null)
        }
        // Runs on every recomposition once binding has stored the camera, so a change to
        // isFlashlightEnabled reaches the torch; it is skipped on devices without a flash.
        camera.value?.let { camera ->
            if (camera.cameraInfo.hasFlashUnit()) {
                camera.cameraControl.enableTorch(isFlashlightEnabled)
            }
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // The provider listener and the frame analyzer both run on this main-thread executor.
        val executor = ContextCompat.getMainExecutor(context)
        val cameraProviderFuture =
            remember { ProcessCameraProvider.getInstance(context) }
        val isProcessingBarcodes = remember { mutableStateOf(isProcessingBarcode) }
        isProcessingBarcodes.value.value = isProcessingBarcode.value
        val surfaceRequest: (PreviewView) -> Unit =
            { previewView ->
                cameraProviderFuture.addListener(
                    {
                        val cameraProvider = cameraProviderFuture.get()
                        val preview = Preview.Builder().build().also { p ->
                            p.setSurfaceProvider(previewView.surfaceProvider)
                        }
                        val cameraSelector =
                            CameraSelector.Builder().requireLensFacing(lensFacing).build()
                        val options =
                            BarcodeScannerOptions.Builder()
                                .setBarcodeFormats(
                                    barcodeFormats.firstCode(),
                                    *barcodeFormats.othersCodes(),
                                )
                                .build()
                        val barcodeScanner = BarcodeScanning.getClient(options)
                        // While processing is off, each frame is closed at once. Otherwise the
                        // frame is closed only in the success or failure listener, after ML Kit
                        // has finished with it.
                        val analyzer = ImageAnalysis.Analyzer { imageProxy ->
                            if (isProcessingBarcodes.value.value) {
                                val mediaImage = imageProxy.image
                                if (mediaImage != null) {
                                    val image =
                                        InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                                    val result = barcodeScanner.process(image)
                                    // Only the first barcode of a result is considered, and
                                    // nothing is reported if asBarcode returns null for it.
                                    result.addOnSuccessListener { barcodes ->
                                        barcodes.firstOrNull()?.let { firstObject ->
                                            firstObject.asBarcode()?.let { mlBarcode ->
                                                onBarcode.invoke(mlBarcode)
                                            }
                                        }
                                        imageProxy.close()
                                    }.addOnFailureListener { exception ->
                                        imageProxy.close()
                                        onError.invoke(exception)
                                    }
                                }
                            } else imageProxy.close()
                        }
                        // Use cases are bound only once; later preview requests reuse the camera.
                        if (camera.value == null) {
                            // With KEEP_ONLY_LATEST, frames that arrive before the previous one is
                            // closed are dropped, so only one frame is scanned at a time.
                            val imageAnalysis =
                                ImageAnalysis.Builder()
                                    .setBackpressureStrategy(androidx.camera.core.ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                                    .build()
                            imageAnalysis.setAnalyzer(executor, analyzer)
                            // Ties the scanner to the lifecycle owner, so it is released together
                            // with the bound camera.
                            lifecycleOwner.lifecycle.addObserver(barcodeScanner)
                            // Clears any use cases bound earlier, so this binding does not
                            // conflict with them.
                            cameraProvider.unbindAll()
                            camera.value =
                                cameraProvider.bindToLifecycle(
                                    lifecycleOwner,
                                    cameraSelector,
                                    imageAnalysis,
                                    preview,
                                )
                        } else {
                            // The scanner built for this request is never attached to an analyzer
                            // here, so it is closed right away.
                            barcodeScanner.close()
                        }
                    },
                    executor,
                )
            }
        // Only back and front lens values show a preview; any other value renders no camera,
        // though the overlay is still drawn.
        when (lensFacing) {
            CameraSelector.LENS_FACING_BACK -> {
                SimpleCameraPreview(
                    Modifier.fillMaxSize(),
                    barcodeFormats,
                    surfaceRequest,
                )
            }

            CameraSelector.LENS_FACING_FRONT -> {
                SimpleCameraPreview(
                    Modifier.fillMaxSize(),
                    barcodeFormats,
                    surfaceRequest,
                )
            }

            else -> Unit
        }
        // The overlay is drawn last inside the Box, so it sits above the preview, and it receives
        // both the BoxScope and the scanner state.
        overlay?.invoke(this, this@GoogleCamera)
    }
}
