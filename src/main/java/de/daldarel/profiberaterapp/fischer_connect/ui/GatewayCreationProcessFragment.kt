/*
 * Runs a multi-step sensor gateway setup flow in which a view model owns the State and this
 * fragment turns each State into one composable screen. User actions go back to the view model as
 * Events. newInstance stores the starting State in the fragment arguments, and that Bundle reaches
 * the view model through parametersOf(arguments). The flow moves from camera scanning, through
 * editing the name, heartbeat interval and map position, to provisioning. It ends on a status
 * screen that also publishes the created gateway as a fragment result. A CameraX and ML Kit
 * preview composable is also defined here; it lets only one camera frame at a time into barcode
 * analysis.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.default
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.SensorGatewayStatusLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultCameraScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoBack
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanStartCamera
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.HasBarcode
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NeedsPermissions
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.MenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import android.annotation.SuppressLint
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import arrow.core.Either
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayHeartbeatInterval
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollHelpScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollableDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The view model is created with the arguments Bundle as its parameter. A system back press is
 * sent to it as CanGoBack.OnBackPressed. Coming back to this fragment from the back stack always
 * sends CanRequestRefresh.RequestRefresh, whatever the two lambda arguments hold.
 */
class GatewayCreationProcessFragment :
    ViewModelFragment<
            GatewayCreationProcessViewModel.State,
            GatewayCreationProcessViewModel.Event,
            GatewayCreationProcessViewModel.Request>(
        viewModelType = GatewayCreationProcessViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = CanGoBack.OnBackPressed,
        returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh },
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {
    companion object {
        fun newInstance(state: GatewayCreationProcessViewModel.State): GatewayCreationProcessFragment {
            val fragment = GatewayCreationProcessFragment()
            // Existing arguments are kept if there are any. Because the parameter type is State,
            // the reified P is State and the entry key is "State", not the runtime subclass name.
            // A second call on the same Bundle would fail the duplicate-key check in
            // putParcelables.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putParcelables(state) }
            return fragment
        }
    }

    // The create menu item dispatches ProvisionSensorGateway. It is shown only while the state is
    // UnprovisionedSensorGatewayIdentified and is hidden in every other state.
    override val menu = MenuBuilder<State, Event>(R.menu.iot_box_create_process) { id ->
        if (id == R.id.iot_box_create) {
            triggers(Event.Ui.ProvisionSensorGateway)
        }
        updatesWith { state ->
            if (id == R.id.iot_box_create) {
                isVisible = state is State.UnprovisionedSensorGatewayIdentified
            }
        }
    }

    override val compose: @Composable (
        state: GatewayCreationProcessViewModel.State,
        onEvent: (GatewayCreationProcessViewModel.Event) -> Unit,
    ) -> Unit = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the edit form
        // stays reachable. onDestroyView undoes this setting.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    // The as? cast means the soft input mode is reset only when the host is MainActivity; any
    // other host keeps ADJUST_RESIZE.
    override fun onDestroyView() {
        super.onDestroyView()

        (requireActivity() as? MainActivity)?.resetSoftInputMode()
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit,
    ) {
        // Every State subtype needs its own branch, because exhaustive() turns this when into an
        // expression. A new State subtype must therefore be handled here.
        when (state) {
            is State.LoadAreaPlanWithUnprovisionedSensorGatewayIdentified,
            is State.IdentifySensor,
            -> DefaultLoadingScreen()
            is State.OpenIoTBoxScanner,
            is State.ShowIntroduction,
            -> {
                AnimateScreenVertical {
                    // The lambda ignores the permission argument passed to it and reports every
                    // key of state.data.permissions as granted. For example, keys {CAMERA} are
                    // sent as {CAMERA to true}.
                    DefaultCameraScreen(
                        permissions = state.data.permissions.keys.toList(),
                        onBackPressed = { onEvent(CanGoBack.OnBackPressed) },
                        onPermissionsGranted = { _ ->
                            onEvent(NeedsPermissions.PermissionsGranted(state.data.permissions.keys.map { it to true }.toMap()))
                        },
                        onDismiss = {
                            onDismissed(onEvent)
                        },
                        onBarcode = { onEvent(HasBarcode.OnBarcode(it)) },
                    )
                }
            }
            is State.UnprovisionedSensorGatewayIdentified -> {
                // If there is no provision payload yet, the name field starts as an empty Name.
                EditIoTGateway(
                    areaMapState = state.data.areaMapState,
                    name = state.data.sensorGatewayProvisionPayload?.name ?: Name(""),
                    heartbeatIntervals = state.unprovisionedSensorGatewayIdentification.heartbeatIntervals,
                    currentHeartbeatInterval = state.data.sensorGatewayProvisionPayload
                        ?.run {
                            // Inside run, heartbeatInterval is the payload's value. The matching
                            // list entry becomes the current selection. If there is no payload or
                            // no entry matches, the list's default() is used instead.
                            state.unprovisionedSensorGatewayIdentification.heartbeatIntervals.find { it.interval == heartbeatInterval }
                        } ?: state.unprovisionedSensorGatewayIdentification.heartbeatIntervals.default(),
                    onEvent = onEvent,
                )
            }
            is State.ProvisionSensorGateway,
            is State.Dismiss,
            -> {
                // invisible screen while creation request is sent
            }
            is State.ProvisionedSensorGateway -> {
                // set result for other dependent parent fragments of this fragment
                setFragmentResult("REQUEST_KEY_RESULT", Bundle().apply { putParcelables(state.sensorGateway) })
                // The fragment result set just above uses key "REQUEST_KEY_RESULT". It stores the
                // gateway under the simple name of its declared type, and it is set again each
                // time this branch recomposes. Buttons on the status layout forward their Event to
                // the view model unchanged.
                state.status.SensorGatewayStatusLayout(
                    onDismissed = { onDismissed(onEvent) },
                    onButtonClick = { onEvent(it) },
                )
            }
            is State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }
            is State.ProvisionedSensorGatewayIdentified -> {
                // A gateway that is already provisioned is treated as an error. Its button
                // restarts the camera so that another device can be scanned.
                StatusErrorScreen(
                    requestError = state.requestError,
                    onDismissed = { onDismissed(onEvent) },
                    onClick = { onEvent(CanStartCamera.StartCamera) },
                )
            }
            is State.ShowRestartableScanRequestError -> {
                // This screen is the same as the one for a provisioned gateway: dismissing sends
                // OnDismissed and the button sends StartCamera.
                StatusErrorScreen(
                    requestError = state.requestError,
                    onDismissed = { onDismissed(onEvent) },
                    onClick = { onEvent(CanStartCamera.StartCamera) },
                )
            }
            is State.Close,
            is State.GoToRoot,
            -> {
                // intentionally empty
            }
            is State.UpdateRequired -> {
                // intentionally empty
            }
            is State.AcceptDataProcessingAgreement -> {
                // This wrapper state adds no UI of its own and recursively renders the state it
                // wraps. The recursion stops at the first state that is not a wrapper.
                ComposeLayout(state.previousState, onEvent = onEvent)
            }
            is State.InvalidatedAccessToken -> {
                // The screen underneath stays visible while the token state is handled, because
                // the previous state is rendered unchanged.
                ComposeLayout(state.previousState, onEvent = onEvent)
            }
            is State.ProcessingAgreementDenied -> {
                // The dialog draws the previous state as its background. Declining leaves the flow
                // for the root screen, and confirming sends the agreement acceptance event.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                    onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
                    backgroundLayout = { ComposeLayout(state.previousState, onEvent = onEvent) },
                )
            }
        }.exhaustive()
    }
}

// Stores each parcelable under the simple name of its declared type; falls back to the runtime
// class name when the declared type is only Parcelable.
private inline fun <reified P : Parcelable> Bundle.putParcelables(vararg parcelables: P) {
    for (parcelable in parcelables) {
        // The key depends on the static type. putParcelables<Parcelable>(gateway) uses the runtime
        // class name, such as the gateway's own class name, and logs a warning. A call with a
        // concrete P uses P's name.
        val simpleName = if (P::class.java.simpleName == "Parcelable") {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})",
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // Each type name may appear only once in a Bundle. A second parcelable under the same key
        // throws IllegalStateException instead of overwriting the first.
        check(!containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        putParcelable(simpleName, parcelable)
    }
}

/**
 * Binds a back-lens CameraX preview plus an analysis use case to the current lifecycle owner. It
 * sends each batch of decoded barcodes to onBarcodes and decode failures to onError, and it
 * applies the torch setting on every update.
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

    // remember keeps one provider future across recompositions, so the provider is requested only
    // once.
    val cameraProviderFuture = remember {
        ProcessCameraProvider.getInstance(context)
    }
    // The bound camera is kept in Compose state so that the update block can reach its torch
    // controls after binding finishes.
    val camera = remember {
        mutableStateOf<Camera?>(null)
    }
    val coroutineScope = rememberCoroutineScope()
    // The factory runs once to create the PreviewView. Binding is deferred until the provider
    // future completes, and its listener runs on the main executor.
    AndroidView(factory = { ctx ->
        val previewView = PreviewView(ctx)
        val executor = ContextCompat.getMainExecutor(ctx)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }

            val cameraSelector = CameraSelector
                .Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build()

            val barcodeScanner = BarcodeScanning.getClient()
            // Registering the scanner as a lifecycle observer ties its release to the lifecycle
            // owner instead of leaving it open.
            lifecycleOwner.lifecycle.addObserver(barcodeScanner)
            // Only one frame is analysed at a time
            val isAnyBarcodeDetected = AtomicBoolean(false)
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
                                // Decoding is asynchronous. The result is delivered on the
                                // composition's coroutine scope, and only after that callback is
                                // the gate reset and the frame closed.
                                barcodeScanner.process(inputImage)
                                    .addOnSuccessListener { barcodes ->
                                        // Task succeeded with a result
                                        coroutineScope.launch {
                                            onBarcodes.invoke(barcodes)
                                            isAnyBarcodeDetected.set(false)
                                            imageProxy.close()
                                        }
                                    }
                                    .addOnFailureListener { exception ->
                                        coroutineScope.launch {
                                            onError.invoke(exception)
                                            // closing the analyze method with some delay
                                            delay(1000)
                                            isAnyBarcodeDetected.set(false)
                                            imageProxy.close()
                                        }
                                    }
                            }
                        })
                }

            // unbindAll removes any use cases bound earlier, so that this preview and analysis
            // pair is the only one on the provider.
            cameraProvider.unbindAll()
            camera.value = cameraProvider.bindToLifecycle(
                lifecycleOwner, cameraSelector, analysisUseCase, preview
            )
        }, executor)
        previewView
    }, modifier = modifier, update = {
        camera.value?.let {
            // camera.value is Compose state, so assigning it after binding makes this update block
            // run again. The torch is changed only when the camera has a flash unit, but
            // hasFlashUnit is reported in both cases.
            if (camera.value!!.cameraInfo.hasFlashUnit())
                camera.value!!.cameraControl.enableTorch(flashlightEnabled)
            hasFlashUnit.invoke(camera.value!!.cameraInfo.hasFlashUnit())
        }
    })
}

/**
 * A SetMarker map state replaces the form with the positioning map. Every other map state shows
 * the map content with the name and heartbeat form inside it. Editing the marker position there
 * sends OnDismissed.
 */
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
        when (areaMapState) {
            is AreaMapState.SetMarker -> {
                SetLocation(areaMapState, onEvent)
            }

            else -> {
                MapContentScreen(
                    areaMapState = areaMapState,
                    onEditMarkerPosition = { onDismissed(onEvent) }) {
                    with(
                        EditIoTGatewayContent(
                            name = name.value,
                            onEvent = onEvent,
                            heartbeatIntervals = heartbeatIntervals,
                            currentHeartbeatInterval = currentHeartbeatInterval
                        )
                    ) { Content() }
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
    // Only the OK and cancel actions produce Events. Clicking to set a marker or clicking an
    // existing marker does nothing here.
    PositioningMapView(
        modifier = Modifier
            .fillMaxSize(),
        areaMapState = areaMapState,
        onSetMarkerClicked = {
        },
        onMarkerClicked = {
        },
        onOkSetMarkerClicked = { poi ->
            onEvent.invoke(
                GatewayCreationProcessViewModel.Event.Ui.OkSetMarkerClicked(
                    poi
                )
            )
        },
        onCancelSetMarkerClicked = {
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
    // The error is shown in a scrollable dialog with an empty help section. onClick is passed to
    // the content, and dismissing calls onDismissed.
    ScrollableDialogScreen(
        title = stringResource(id = R.string.fc_gateway_error),
        onDismissed = onDismissed
    ) { dp, scrollState ->
        ScrollHelpScreen(
            scrollState = scrollState, height = dp, help = {}
        ) {
            StatusErrorScreenContent(requestError, context, onClick)(this)
        }
    }
}

/**
 * Every dismiss path in this file goes through this helper and sends Event.Ui.OnDismissed.
 */
private fun onDismissed(onEvent: (event: GatewayCreationProcessViewModel.Event) -> Unit) {
    onEvent.invoke(GatewayCreationProcessViewModel.Event.Ui.OnDismissed)
}

@Composable
@androidx.compose.ui.tooling.preview.Preview(showBackground = true)
fun StatusErrorScreenPreview() {
    // The preview builds a request error from two Left strings and passes no-op callbacks.
    StatusErrorScreen(
        requestError =
        RequestErrorContent.createRequestError(
            Either.Left("Preview Error"),
            Either.Left("Preview Message")
        ), onDismissed = {}, onClick = {}
    )
}
