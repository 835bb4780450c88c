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

class GatewayCreationProcessFragment :
    ViewModelFragment<
            GatewayCreationProcessViewModel.State,
            GatewayCreationProcessViewModel.Event,
            GatewayCreationProcessViewModel.Request>(
        viewModel = GatewayCreationProcessViewModel::class,
        parametersDefinition = { parametersOf(arguments) },
        onBackPressEvent = CanGoBack.OnBackPressed,
        canRequestRefresh = { _, _ -> CanRequestRefresh.RequestRefresh },
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {
    companion object {
        fun newInstance(state: GatewayCreationProcessViewModel.State): GatewayCreationProcessFragment {
            val fragment = GatewayCreationProcessFragment()
            // Whoever reads this state must look it up under the simple name of the declared type,
            // so "State" for a State argument. Arguments that already exist are kept and extended
            // rather than replaced.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putParcelables(state) }
            return fragment
        }
    }

    // The create item appears only once an unprovisioned gateway has been identified. Tapping it
    // starts provisioning.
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
        // This changes the soft input mode of the whole activity window, so it must be undone in
        // onDestroyView.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (requireActivity() as? MainActivity)?.resetSoftInputMode()
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit,
    ) {
        // exhaustive() makes a newly added State a compile error until it is handled here.
        when (state) {
            is State.LoadAreaPlanWithUnprovisionedSensorGatewayIdentified,
            is State.IdentifySensor,
            -> DefaultLoadingScreen()
            is State.OpenIoTBoxScanner,
            is State.ShowIntroduction,
            -> {
                AnimateScreenVertical {
                    DefaultCameraScreen(
                        permissions = state.data.permissions.keys.toList(),
                        onQuit = { onEvent(CanGoBack.OnBackPressed) },
                        onGrantResult = { _ ->
                            onEvent(NeedsPermissions.PermissionsGranted(state.data.permissions.keys.map { it to true }.toMap()))
                        },
                        onDismissed = {
                            onDismissed(onEvent)
                        },
                        onScanCompleted = { onEvent(HasBarcode.OnBarcode(it)) },
                    )
                }
            }
            is State.UnprovisionedSensorGatewayIdentified -> {
                EditIoTGateway(
                    areaPlanState = state.data.areaMapState,
                    name = state.data.sensorGatewayProvisionPayload?.name ?: Name(""),
                    heartbeatIntervals = state.unprovisionedSensorGatewayIdentification.heartbeatIntervals,
                    currentHeartbeatInterval = state.data.sensorGatewayProvisionPayload
                        ?.run {
                            // This uses the interval that matches the payload's value. With no
                            // payload, or with no matching interval, it falls back to the default
                            // of the offered list.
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
                // Dismissing goes through the same path as the camera screen's dismiss. Retry
                // forwards whatever event the status layout emits.
                SensorGatewayStatusLayout(
                    status = state.status,
                    onDismiss = { onDismissed(onEvent) },
                    onRetry = { onEvent(it) },
                )
            }
            is State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestErrorContent = state.requestError,
                )
            }
            is State.ProvisionedSensorGatewayIdentified -> {
                // Retrying here restarts the camera so that a different code can be scanned. The
                // request is not repeated.
                StatusErrorScreen(
                    content = state.requestError,
                    onDismiss = { onDismissed(onEvent) },
                    onRetry = { onEvent(CanStartCamera.StartCamera) },
                )
            }
            is State.ShowRestartableScanRequestError -> {
                StatusErrorScreen(
                    content = state.requestError,
                    onDismiss = { onDismissed(onEvent) },
                    onRetry = { onEvent(CanStartCamera.StartCamera) },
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
                // This state adds no screen of its own. The screen underneath stays visible by
                // rendering the wrapped previous state, which may itself be a wrapper.
                ComposeLayout(state.previousState, onEvent = onEvent)
            }
            is State.InvalidatedAccessToken -> {
                ComposeLayout(state.previousState, onEvent = onEvent)
            }
            is State.ProcessingAgreementDenied -> {
                // The previous screen stays behind the dialog. Declining leaves the flow for the
                // root, and accepting sends the agreement event.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                    onAccept = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
                    content = { ComposeLayout(state.previousState, onEvent = onEvent) },
                )
            }
        }.exhaustive()
    }
}

// Stores each parcelable under the simple name of its declared type; falls back to the runtime
// class name when the declared type is only Parcelable.
private inline fun <reified P : Parcelable> Bundle.putParcelables(vararg parcelables: P) {
    for (parcelable in parcelables) {
        // When P is inferred as plain Parcelable, for example for a mix of types, the declared
        // name cannot tell values apart, so the runtime class name is used as the key and a
        // warning is logged.
        val simpleName = if (P::class.java.simpleName == "Parcelable") {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})",
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // Throws IllegalStateException on a duplicate key. All elements of one call share the
        // declared type P, so passing two values of a type other than Parcelable always fails on
        // the second.
        check(!containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        putParcelable(simpleName, parcelable)
    }
}
