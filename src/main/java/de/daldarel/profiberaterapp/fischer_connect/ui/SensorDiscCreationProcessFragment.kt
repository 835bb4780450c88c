package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.setFragmentResult
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.WasherRefValueError
import de.daldarel.profiberaterapp.scanner.ShowNotPermittedErrorScreen
import de.daldarel.profiberaterapp.theme.AppTheme
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class SensorDiscCreationProcessFragment :
    ViewModelFragment<
        SensorDiscCreationProcessViewModel.State,
        SensorDiscCreationProcessViewModel.Event,
        SensorDiscCreationProcessViewModel.Request>(
        viewModelClass = SensorDiscCreationProcessViewModel::class,
        arguments = { parametersOf(it.arguments) },
        canRequest = { _, _, _ -> CanRequestRefresh.RequestRefresh },
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    companion object {
        fun newInstance(state: SensorDiscCreationProcessViewModel.State) = SensorDiscCreationProcessFragment().apply {
            // An existing arguments bundle is reused rather than replaced. If it already held a
            // "State" entry, the put below would throw.
            arguments = (arguments ?: Bundle()).apply {
                // The value is stored under the key "State", the simple name of the nested type
                // SensorDiscCreationProcessViewModel.State, so whatever reads these arguments must
                // look it up by that same key.
                putParcelablesBySimpleName<SensorDiscCreationProcessViewModel.State>(state)
            }
        }
    }

    override val compose: @Composable (
        state: SensorDiscCreationProcessViewModel.State,
        onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit,
    ) -> Unit = compose { state, onEvent -> AppTheme { ComposeLayout(state, onEvent) } }

    @Composable
    fun ComposeLayout(
        state: SensorDiscCreationProcessViewModel.State,
        onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit,
    ) {
        // Finishing with exhaustive() treats the when as an expression, so a State subtype without
        // a branch does not compile.
        when (state) {
            is SensorDiscCreationProcessViewModel.State.ZeroSignalReferenceValue -> {
                val mode = state.mode
                // The callbacks are remembered per onEvent, so they keep their identity across
                // recompositions and are rebuilt only when onEvent changes.
                val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                val onScanCanceled = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ZeroSignalReferenceValueScanCanceled) } }
                val onSetClicked = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.SetZeroSignalReferenceValueClicked) } }
                val onScanned = remember(onEvent) {
                    { result: MeasurementResult ->
                        onEvent(
                            SensorDiscCreationProcessViewModel.Event.Ui.ZeroSignalReferenceValueScanned(
                                result
                            )
                        )
                    }
                }

                ZeroSignalReference(
                    mode = mode,
                    onDismissed = onDismissed,
                    onScanCanceled = onScanCanceled,
                    onSetClicked = onSetClicked,
                    onScanned = onScanned
                )
            }

            is SensorDiscCreationProcessViewModel.State.LoadSignalReferenceValue -> {
                val mode = state.mode
                val torque = state.data.torque
                val onTorqueChanged = remember(onEvent) { { value: Torque -> onEvent(SensorDiscCreationProcessViewModel.Event.Ui.TorqueValueChanged(value)) } }
                val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                val onScanCanceled = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.LoadSignalReferenceValueScanCanceled) } }
                val onSetClicked = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.SetLoadSignalReferenceValueClicked) } }
                val onScanned = remember(onEvent) {
                    { result: MeasurementResult ->
                        onEvent(
                            SensorDiscCreationProcessViewModel.Event.Ui.LoadSignalReferenceValueScanned(result)
                        )
                    }
                }

                LoadSignalReference(
                    mode = mode,
                    torque = torque,
                    onTorqueChanged = onTorqueChanged,
                    onDismissed = onDismissed,
                    onScanCanceled = onScanCanceled,
                    onSetClicked = onSetClicked,
                    onScanned = onScanned
                )
            }

            is SensorDiscCreationProcessViewModel.State.Dismissed -> {
            }

            is SensorDiscCreationProcessViewModel.State.EditWasherDocumentation,
            is SensorDiscCreationProcessViewModel.State.Close,
            is SensorDiscCreationProcessViewModel.State.Save,
            is SensorDiscCreationProcessViewModel.State.Saved -> {
                // Saved reuses the documentation screen. Its only extra step is publishing the
                // result.
                if (state is SensorDiscCreationProcessViewModel.State.Saved) {
                    // A null sensorDisc publishes no result, so the listener gets nothing rather
                    // than an empty bundle.
                    state.data.sensorDisc?.let {
                        // This runs during composition, so the result is set again on every
                        // recomposition while the state stays Saved.
                        setFragmentResult(
                            "REQUEST_KEY_RESULT",
                            Bundle().apply {
                                // The disc is stored under the key "CmSensorDisc", and the
                                // listener for "REQUEST_KEY_RESULT" must read it with that key.
                                putParcelablesBySimpleName<CmSensorDisc>(it)
                            }
                        )
                    }
                }
                EditWasherDocumentation(
                    areaMapState = state.data.areaMapState,
                    torque = state.data.torque,
                    name = state.data.name,
                    notes = state.data.notes,
                    onEvent = onEvent
                )
            }

            is SensorDiscCreationProcessViewModel.State.SetLocation -> {
                SetLocation(areaMapState = state.data.areaMapState, onEvent = onEvent)
            }

            is SensorDiscCreationProcessViewModel.State.Load,
            is SensorDiscCreationProcessViewModel.State.EvaluateZeroSignalReferenceValue,
            is SensorDiscCreationProcessViewModel.State.EvaluateLoadSignalReferenceValue -> {
                // Loading and both evaluation steps share one loader because none of them takes
                // input.
                DefaultLoadingScreen()
            }

            is SensorDiscCreationProcessViewModel.State.InvalidReferenceValue -> {
                when (val error = state.error) {
                    is WasherRefValueError.WasherStatusThreshold -> {
                        val label = error.sensorDiscThreshold.label
                        val hint = error.sensorDiscThreshold.hint
                        // Continuing past a threshold issue depends on this confirmation flag held
                        // in the state, not on local UI state.
                        val isConfirmed = state.data.isThresholdIssueConfirmed
                        val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                        val onConfirmedChanged = remember(onEvent) { { value: Boolean -> onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ThresholdIssueConfirmedChanged(value)) } }
                        val onContinue = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ContinueWithThresholdIssue) } }
                        val onClose = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Close) } }
                        val onRestart = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Restart) } }

                        WasherStatusThreshold(
                            label = label,
                            valueText = hint,
                            isConfirmed = isConfirmed,
                            onDismissed = onDismissed,
                            onConfirmedChanged = onConfirmedChanged,
                            onContinue = onContinue,
                            onClose = onClose,
                            onRestart = onRestart
                        )
                    }

                    else -> {
                        val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                        ShowInvalidReferenceValue(
                            error = error,
                            onDismissed = onDismissed,
                            onConfirm = {
                                val event = if (state.data.zeroSignal == null) {
                                    SensorDiscCreationProcessViewModel.Event.Ui.InvalidZeroSignalReferenceValueConfirmed
                                } else {
                                    SensorDiscCreationProcessViewModel.Event.Ui.InvalidLoadSignalReferenceValueConfirmed
                                }

                                onEvent(event)
                            },
                        )
                    }
                }
            }

            is SensorDiscCreationProcessViewModel.State.ShowNotPermittedError -> {
                val exception = state.exception
                val onRestart = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Restart) } }

                ShowNotPermittedErrorScreen(
                    exception = exception,
                    onRestart = onRestart
                )
            }

            is SensorDiscCreationProcessViewModel.State.ShowRequestError -> {
                // Every request error currently goes to the same screen.
                when (val error = state.requestError) {
                    else -> RequestErrorScreen(error = error, onEvent = onEvent)
                }
            }

            is SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement -> ComposeLayout(state = state.previousState, onEvent = onEvent)

            is SensorDiscCreationProcessViewModel.State.UpdateRequired,
            is SensorDiscCreationProcessViewModel.State.GoToRoot -> {
                // no component needed
            }

            is SensorDiscCreationProcessViewModel.State.InvalidatedAccessToken -> ComposeLayout(state = state.previousState, onEvent = onEvent)

            is SensorDiscCreationProcessViewModel.State.ProcessingAgreementDenied -> {
                val onGoToRoot = remember(onEvent) { { onEvent(CanGoToRoot.GoToRoot) } }
                val onAccept = remember(onEvent) { { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) } }

                // The previous state's screen is drawn as the dialog's content, so the interrupted
                // step stays visible behind it.
                ProcessAgreementDialog(
                    onGoToRoot = onGoToRoot,
                    onAccept = onAccept,
                    content = { ComposeLayout(state = state.previousState, onEvent = onEvent) }
                )
            }
        }.exhaustive()
    }
}

// Stores each parcelable under the simple name of its declared type; a key may only be used once.
private inline fun <reified P : Parcelable> Bundle.putParcelablesBySimpleName(vararg parcelables: P) {
    // With no arguments nothing is stored and no check runs.
    parcelables.forEach { parcelable ->
        val key = if (P::class.java.simpleName == "Parcelable") {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // A duplicate key throws IllegalStateException instead of silently overwriting. Two values
        // of the same declared type in one call fail on the second.
        check(!containsKey(key)) { "Bundle already contains key: $key" }
        DebugLog.d("BundleExtension", "simpleName: $key")
        putParcelable(key, parcelable)
    }
}
