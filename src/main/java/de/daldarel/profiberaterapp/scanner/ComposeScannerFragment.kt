/*
 * Shows a barcode scanner in Compose. It checks the camera permission and asks for it when
 * missing, then shows a CameraX preview whose frames an ML Kit scanner analyzes, and finally
 * finishes the host activity with the scan result. State comes down from the view model, and user
 * actions and detected barcodes go back up as Events through onEvent. The outer
 * SimpleCameraPreview picks a branch by lens and passes a remembered provider future to the inner
 * one. The inner one binds preview and analysis once in the AndroidView factory and applies torch
 * and processing-flag changes in update.
 */
package de.daldarel.profiberaterapp.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager

import androidx.activity.compose.BackHandler
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel.Event
import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel.Request
import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.asBarcode
import de.daldarel.profiberaterapp.util.firstCode
import de.daldarel.profiberaterapp.util.othersCodes
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.ParcelableQualifier
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.putParcelable
import de.pelnora.common.util.extensions.putParcelables

import java.util.concurrent.Executor

import org.koin.core.parameter.parametersOf

/**
 * The view model is built with the fragment's arguments as Koin parameters, so whatever
 * newInstance places in the arguments is what the view model starts from.
 */
class ComposeScannerFragment : ViewModelFragment<State, Event, Request>(
    viewModelType = ComposeScannerViewModel::class,
    viewModelParameters = { parametersOf(arguments) }
) {
    companion object {
        /**
         * Creates a fresh fragment and hands the initial Show state and the qualifier to
         * putParcelables; they reach the view model through viewModelParameters.
         */
        fun newInstance(
            state: State.Show,
            qualifier: ParcelableQualifier
        ): ComposeScannerFragment =
            ComposeScannerFragment().putParcelables(
                state,
                qualifier
            )
    }

    // Maps each State to its screen; exhaustive on the when makes a new State subtype fail to
    // compile until it gets a branch here.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            when (state) {
                is State.Show -> {
                    val context = LocalContext.current
                    // When the context check passes but the state flag is still false, the flag is
                    // synced by an event before the scanner is shown. Because this runs during
                    // composition, the event is sent on every recomposition until the state
                    // reports true.
                    if (state.hasCameraPermission(context)) {
                        val data = state.data
                        if (!data.hasCameraPermission) {
                            onEvent(Event.Ui.SetHasCameraPermission(true))
                        }
                        Show(state, onEvent)
                    } else {
                        // Without the permission, only the request screen is composed, and its
                        // answer, granted or denied, is sent back as SetHasCameraPermission.
                        RequestPermission(
                            onBack = { onEvent(Event.Ui.OnBackPressed) },
                            permission = Manifest.permission.CAMERA,
                            onPermissionResult = { isGranted ->
                                onEvent(Event.Ui.SetHasCameraPermission(isGranted))
                            }
                        )
                    }
                }
                is State.ShowRequestError -> {
                    RequestErrorScreen(
                        modifier = Modifier.padding(Spacing.L),
                        requestError = state.requestError
                    )
                }
                is State.ScanResult<*> -> {
                    // A ScanResult ends the screen: RESULT_OK is set with the result as a
                    // parcelable extra, or with an empty Intent when the result is null, and the
                    // activity is finished. This runs inside composition, so it repeats on any
                    // recomposition of this state before the activity is gone.
                    requireActivity().apply {
                        val intent = state.scannerResult.result?.let { Intent().putParcelable<android.os.Parcelable>(it) } ?: Intent()
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }.exhaustive()
        }
    }


    // Lays out the full-screen preview with a bottom row of torch and lens buttons, plus a spinner
    // while a barcode is present in the state.
    @Composable
    fun Show(
        state: State.Show,
        onEvent: (Event) -> Unit
    ) {
        val context = LocalContext.current
        Box {
            // Holds whether the bound camera has a flash unit, as reported by the update block of
            // the inner preview. It starts false, so the torch button stays hidden until a camera
            // is bound.
            val isTorchEnabled = remember { mutableStateOf(false) }
            // State wins over the stored preference. For example, with data.lensFacing null and
            // the preference true, this yields LENS_FACING_BACK.
            val lensFacing = state.data.lensFacing
                ?: PreferenceManager.getDefaultSharedPreferences(context).isCameraFacingBack
                    .let { if (it) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT }

            val torchState = state.data.isFlashlightEnabled
            SimpleCameraPreview(
                modifier = Modifier.fillMaxSize(),
                barcodeFormats = state.data.barcodeFormats,
                lensFacing = lensFacing,
                flashlightEnabled = torchState,
                hasFlashUnit = { isTorchEnabled.value = it },
                isProcessingBarcode = state.isProcessingBarcode,
                onEvent = onEvent,
                onError = { }
            )

            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 128.dp)
            ) {
                val imageModifier = Modifier
                    .size(48.dp)
                    .weight(1f)

                // The torch button shows only for the back lens on a camera with a flash unit;
                // otherwise a spacer of the same size keeps the three-slot layout aligned.
                if (lensFacing == CameraSelector.LENS_FACING_BACK && isTorchEnabled.value) {
                    Image(
                        modifier = imageModifier
                            .clickable {
                                onEvent(Event.Ui.ToggleFlashlight)
                            },
                        painter = painterResource(
                            if (torchState) R.drawable.ic_sun_filled else R.drawable.ic_sun
                        ),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.textWhite())
                    )
                } else {
                    Spacer(modifier = imageModifier)
                }
                Spacer(modifier = imageModifier)
                // Sends the toggle event and stores the opposite of data.lensFacing as the
                // preference. If data.lensFacing is LENS_FACING_BACK, false is stored; any other
                // value, null included, stores true.
                Image(
                    modifier = imageModifier.clickable {
                        onEvent(Event.Ui.ToggleLensFacing)
                        PreferenceManager.getDefaultSharedPreferences(context)
                            .isCameraFacingBack = state.data.lensFacing != CameraSelector.LENS_FACING_BACK
                    },
                    painter = painterResource(R.drawable.ic_camera_switch),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.textWhite())
                )
            }

            // A non-null barcode in the state means one is being handled, so a centered spinner
            // overlays the preview.
            if (null != state.barcode) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }


    // Both branches pass identical arguments, but as separate call sites they are separate
    // composition groups. Switching the lens therefore disposes the inner composable's remembered
    // state and AndroidView and builds new ones, which rebinds the camera with the new lens. Any
    // value other than front or back renders nothing.
    @Composable
    fun SimpleCameraPreview(
        modifier: Modifier = Modifier,
        barcodeFormats: BarcodeFormats? = null,
        lensFacing: Int,
        flashlightEnabled: Boolean,
        hasFlashUnit: (Boolean) -> Unit,
        isProcessingBarcode: Boolean,
        onError: (Exception) -> Unit,
        onEvent: (Event) -> Unit
    ) {
        val context = LocalContext.current
        // Remembered so recompositions reuse one provider future instead of requesting it again.
        val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
        // The main executor runs both the provider listener and the frame analyzer, so analysis
        // happens on the main thread.
        val executor = ContextCompat.getMainExecutor(context)

        when (lensFacing) {
            CameraSelector.LENS_FACING_BACK ->
                SimpleCameraPreview(
                    modifier = modifier,
                    barcodeFormats = barcodeFormats,
                    executor = executor,
                    lensFacing = lensFacing,
                    hasFlashUnit = hasFlashUnit,
                    isProcessingBarcode = isProcessingBarcode,
                    flashlightEnabled = flashlightEnabled,
                    onError = onError,
                    onEvent = onEvent,
                    cameraProviderFuture = cameraProviderFuture
                )
            CameraSelector.LENS_FACING_FRONT ->
                SimpleCameraPreview(
                    modifier = modifier,
                    barcodeFormats = barcodeFormats,
                    executor = executor,
                    lensFacing = lensFacing,
                    hasFlashUnit = hasFlashUnit,
                    isProcessingBarcode = isProcessingBarcode,
                    flashlightEnabled = flashlightEnabled,
                    onError = onError,
                    onEvent = onEvent,
                    cameraProviderFuture = cameraProviderFuture
                )
            else -> {
            }
        }
    }

    @Composable
    fun SimpleCameraPreview(
        modifier: Modifier = Modifier,
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        barcodeFormats: BarcodeFormats?,
        executor: Executor,
        lensFacing: Int,
        flashlightEnabled: Boolean,
        hasFlashUnit: (Boolean) -> Unit,
        isProcessingBarcode: Boolean,
        onError: (Exception) -> Unit,
        onEvent: (Event) -> Unit
    ) {
        // Set once the camera is bound. update reads it to reach cameraInfo and cameraControl, and
        // because it is state, the write also triggers update to run again.
        val activeCamera = remember { mutableStateOf<Camera?>(null) }
        val activeScanner = remember { mutableStateOf<BarcodeScanner?>(null) }
        // Keyed on Unit, so the scanner is closed only when this composable leaves composition,
        // for example when a lens switch swaps branches.
        DisposableEffect(Unit) {
            onDispose { activeScanner.value?.close() }
        }
        val lifeCycleOwner = LocalLifecycleOwner.current
        // The analyzer built in the factory captures this state object rather than the parameter.
        // update copies each new isProcessingBarcode value into it, so the analyzer sees changes
        // without rebinding.
        val isProcessingBarcodeState = remember { mutableStateOf(isProcessingBarcode) }

        AndroidView(
            modifier = modifier,
            factory = { ctx ->
                PreviewView(ctx).also { previewView ->
                    cameraProviderFuture.addListener(
                        {
                            val cameraProvider = cameraProviderFuture.get()
                            val preview = Preview.Builder().build()
                                .also {
                                    it.setSurfaceProvider(previewView.surfaceProvider)
                                }
                            val cameraSelector = CameraSelector.Builder()
                                .requireLensFacing(lensFacing)
                                .build()

                            // ML Kit's setBarcodeFormats takes one format plus varargs, which is
                            // why the formats are split into firstCode and othersCodes.
                            val scanner =
                                BarcodeScanning.getClient(
                                    BarcodeScannerOptions.Builder()
                                        .setBarcodeFormats(
                                            barcodeFormats.firstCode(),
                                            *barcodeFormats.othersCodes()
                                        )
                                        .build()
                                )

                            activeScanner.value = scanner
                            // Frames are only decoded while processing is on; every other frame is
                            // closed at once. CameraX delivers no further frames until the current
                            // one is closed.
                            val analyzer = ImageAnalysis.Analyzer {
                                if (isProcessingBarcodeState.value) {
                                    val mediaImage = it.image
                                    if (mediaImage != null) {
                                        val image =
                                            InputImage.fromMediaImage(
                                                mediaImage,
                                                it.imageInfo.rotationDegrees
                                            )
                                        scanner.process(image)
                                            .addOnSuccessListener { barcodes ->
                                                val barcode = barcodes.firstOrNull()
                                                if (barcode != null) {
                                                    // Only the first detected barcode is used, and only
                                                    // if asBarcode converts it. The local flag is
                                                    // cleared before the event is sent, so frames
                                                    // arriving afterwards are closed unprocessed until
                                                    // update sets the flag again.
                                                    barcode.asBarcode()?.let { barcodeJson ->
                                                        isProcessingBarcodeState.value = false
                                                        onEvent(Event.Ui.ProcessBarcode(barcodeJson))
                                                    }
                                                }
                                                // The frame is closed only after ML Kit finishes,
                                                // because the InputImage wraps this frame's media
                                                // image.
                                                it.close()
                                            }
                                            .addOnFailureListener { e ->
                                                it.close()
                                                onError(e)
                                            }
                                    }
                                } else {
                                    it.close()
                                }
                            }
                            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer still
                            // holds one, so slow decoding never builds a queue.
                            val imageAnalysis = ImageAnalysis.Builder()
                                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                                .build()
                                .also {
                                    it.setAnalyzer(executor, analyzer)
                                }

                            // Unbinding everything first leaves only this preview and analysis
                            // bound to the provider. bindToLifecycle then ties the camera to the
                            // composition's lifecycle owner.
                            cameraProvider.unbindAll()
                            activeCamera.value = cameraProvider.bindToLifecycle(
                                lifeCycleOwner,
                                cameraSelector,
                                imageAnalysis,
                                preview
                            )
                        },
                        executor
                    )
                }
            },
            update = { _ ->
                isProcessingBarcodeState.value = isProcessingBarcode
                val currentActiveCameraValue = activeCamera.value
                if (currentActiveCameraValue != null) {
                    // The torch is set only on cameras that report a flash unit. On every update
                    // it follows flashlightEnabled, which the ToggleFlashlight event changes in
                    // the state.
                    if (currentActiveCameraValue.cameraInfo.hasFlashUnit()) {
                        currentActiveCameraValue.cameraControl.enableTorch(
                            flashlightEnabled
                        )
                    }
                    // Reports flash support back to Show on each update after binding, which is
                    // how isTorchEnabled there becomes true.
                    hasFlashUnit(currentActiveCameraValue.cameraInfo.hasFlashUnit())
                }
            }
        )
    }
}

/**
 * Asks for [permission] once and hands the answer to [onPermissionResult]; back goes to [onBack].
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun RequestPermission(
    onBack: () -> Unit,
    permission: String,
    onPermissionResult: (Boolean) -> Unit,
) {
    // While the request screen is shown, back presses go to onBack instead of the default
    // handling.
    BackHandler(onBack = onBack)
    val permissionState = rememberPermissionState(permission, onPermissionResult)
    // Keyed on permission, so the request launches when this composable enters composition and
    // again only if the permission string changes.
    LaunchedEffect(permission) { permissionState.launchPermissionRequest() }
}
