package de.daldarel.profiberaterapp.fischer_connect.ui

import android.annotation.SuppressLint

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

import arrow.core.Either

import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollHelpScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollableDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.android.AppBarTitle

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Needed for imageProxy.image, which is an experimental CameraX API.
 */
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun SimpleCameraPreview(
    modifier: Modifier = Modifier,
    flashlightEnabled: Boolean,
    hasFlashUnit: (Boolean) -> Unit,
    onError: (exception: Exception) -> Unit,
    onBarcodes: (barcodes: List<Barcode>) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // Remembered so the provider future is requested once, not on every recomposition.
    val cameraProviderFuture = remember {
        ProcessCameraProvider.getInstance(context)
    }
    val camera = remember {
        mutableStateOf<Camera?>(null)
    }
    val coroutineScope = rememberCoroutineScope()
    AndroidView(factory = { ctx ->
        val previewView = PreviewView(ctx)
        val executor = ContextCompat.getMainExecutor(ctx)
        cameraProviderFuture.addListener({
            // The listener runs once the future has completed, so get() does not wait here.
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            val cameraSelector = CameraSelector
                .Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build()

            val barcodeScanner = BarcodeScanning.getClient()
            // Only one frame is analysed at a time
            val isAnyBarcodeDetected = AtomicBoolean(false)
            // KEEP_ONLY_LATEST drops older frames while the analyzer holds one.
            val analysisUseCase = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .apply {
                    setAnalyzer(executor,
                        ImageAnalysis.Analyzer { imageProxy ->
                            if (!isAnyBarcodeDetected.compareAndSet(false, true)) {
                                return@Analyzer
                            }
                            imageProxy.image?.let { image ->
                                val inputImage =
                                    InputImage.fromMediaImage(
                                        image,
                                        imageProxy.imageInfo.rotationDegrees
                                    )
                                barcodeScanner.process(inputImage)
                                    .addOnSuccessListener { barcodes ->
                                        // Task succeeded with a result
                                        coroutineScope.launch {
                                            onBarcodes.invoke(barcodes)
                                            // The flag is reset and the proxy closed only after
                                            // onBarcodes has run, so the next frame is scanned
                                            // only once the current result is handled.
                                            isAnyBarcodeDetected.set(false)
                                            // Closing the proxy lets CameraX deliver the next
                                            // frame. Until then, with KEEP_ONLY_LATEST, newer
                                            // frames replace one another and only the latest
                                            // waits.
                                            imageProxy.close()
                                        }
                                    }
                                    .addOnFailureListener { exception ->
                                        coroutineScope.launch {
                                            onError.invoke(exception)
                                            // closing the analyze method with some delay
                                            delay(1000)
                                            // After a failed scan, the flag stays set for the
                                            // one-second delay, so onError is reported at most
                                            // about once per second.
                                            isAnyBarcodeDetected.set(false)
                                            imageProxy.close()
                                        }
                                    }
                            }
                        })
                }

            // Clears any use cases still bound to the process-wide provider before binding the
            // preview and the analysis to this lifecycle.
            cameraProvider.unbindAll()
            // Storing the camera in state makes the update block run, which applies the torch
            // setting and reports the flash unit.
            camera.value = cameraProvider.bindToLifecycle(
                lifecycleOwner, cameraSelector, analysisUseCase, preview
            )
        }, executor)
        previewView
    }, modifier = modifier, update = {
        camera.value?.let {
            // The torch is only switched when the camera has a flash unit. hasFlashUnit is
            // reported on every update either way.
            if (camera.value!!.cameraInfo.hasFlashUnit())
                camera.value!!.cameraControl.enableTorch(flashlightEnabled)
            hasFlashUnit.invoke(camera.value!!.cameraInfo.hasFlashUnit())
        }
    })
}

@Composable
fun EditIoTGateway(
    areaMapState: AreaMapState,
    name: Name,
    heartbeatIntervals: List<CmSensorGatewayHeartbeatInterval>,
    currentHeartbeatInterval: CmSensorGatewayHeartbeatInterval,
    onEvent: (event: GatewayCreationProcessViewModel.Event) -> Unit
) {
    AppBarTitle(stringResource(id = R.string.fc_config_gateway_title))
    AnimateScreenVertical {
        // While a marker is being placed, only the positioning map is shown. The edit form is
        // hidden until then.
        when (areaMapState) {
            is AreaMapState.SetMarker -> {
                SetLocation(areaMapState, onEvent)
            }

            else -> {
                MapContentScreen(
                    areaMapState = areaMapState,
                    onDismissed = { onDismissed(onEvent) }) {
                    editIoTGatewayContent(
                        name = name,
                        onEvent = onEvent,
                        heartbeatIntervals = heartbeatIntervals,
                        currentHeartbeatInterval = currentHeartbeatInterval
                    )
                }
            }
        }
    }
}

@Composable
fun SetLocation(
    areaMapState: AreaMapState,
    onEvent: (event: GatewayCreationProcessViewModel.Event) -> Unit
) {
    PositioningMapView(
        modifier = Modifier
            .fillMaxSize(),
        state = areaMapState,
        onClose = {
        },
        onMarkerSelected = {
        },
        onOk = { poi ->
            onEvent.invoke(
                GatewayCreationProcessViewModel.Event.Ui.OkSetMarkerClicked(
                    poi
                )
            )
        },
        onCancel = {
            onEvent.invoke(GatewayCreationProcessViewModel.Event.Ui.CancelSetMarkerClicked)
        },
    )
}

@Composable
fun StatusErrorScreen(
    requestError: RequestErrorContent,
    onDismissed: () -> Unit,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    ScrollableDialogScreen(
        title = stringResource(id = R.string.fc_gateway_error),
        onDismissed = onDismissed
    ) { dp, scrollState ->
        ScrollHelpScreen(
            scrollState = scrollState, dp = dp
        ) {
            statusErrorContent(requestError, context, onClick)
        }
    }
}

private fun onDismissed(onEvent: (event: GatewayCreationProcessViewModel.Event) -> Unit) {
    onEvent.invoke(GatewayCreationProcessViewModel.Event.Ui.OnDismissed)
}

@Composable
@androidx.compose.ui.tooling.preview.Preview(showBackground = true)
fun StatusErrorScreenPreview() {
    // Preview only: both title and message are given as Left values.
    StatusErrorScreen(
        requestError =
        RequestErrorContent.createRequestError(
            Either.Left("Preview Error"),
            Either.Left("Preview Message")
        ), onDismissed = {}, onClick = {}
    )
}
