/*
 * Drives a multi-step sensor-disc creation dialog: the view model emits a State, ComposeLayout
 * picks the matching screen for each State subtype, and every user action goes back as an Event
 * through onEvent. The states cover scanning a zero-signal and a load-signal reference value,
 * waiting while they are evaluated, showing invalid-value or threshold dialogs, placing the disc
 * on a map, and editing and saving its documentation. Wrapper states (agreement, invalidated
 * token, denied agreement) render their previous state, sometimes with a dialog on top. When the
 * state reaches Saved, the created disc is handed to the calling fragment as a fragment result. A
 * private Bundle extension keys parcelables by their declared type's simple name, and both the
 * fragment arguments and that result are built with it.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollHelpScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollableDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel.State
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * Hosts the flow's view model. The view model gets the fragment's arguments bundle as a Koin
 * parameter, which is where newInstance stores the initial State. When the fragment comes back
 * from the back stack, the base class sends CanRequestRefresh.RequestRefresh so the view model can
 * reload.
 */
class SensorDiscCreationProcessFragment :
    ViewModelFragment<
        SensorDiscCreationProcessViewModel.State,
        SensorDiscCreationProcessViewModel.Event,
        SensorDiscCreationProcessViewModel.Request>(
        viewModelType = SensorDiscCreationProcessViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh },
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    companion object {
        /**
         * The initial state is written into the arguments under the simple name of the declared
         * State type, not its runtime subtype. A fresh fragment has null arguments, so a new
         * Bundle is created and the duplicate-key check cannot fail here.
         */
        fun newInstance(state: SensorDiscCreationProcessViewModel.State) = SensorDiscCreationProcessFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                putParcelablesBySimpleName<SensorDiscCreationProcessViewModel.State>(state)
            }
        }
    }

    // Each state is rendered inside AppTheme, so every screen below can read the app's
    // MaterialTheme colors, typography and Spacing.
    override val compose: @Composable (
        state: SensorDiscCreationProcessViewModel.State,
        onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit,
    ) -> Unit = compose { state, onEvent -> AppTheme { ComposeLayout(state, onEvent) } }

    // Maps one State to one screen; the agreement and token wrapper states call this function
    // again on their previousState, so the nested state's screen is drawn beneath or instead of
    // the wrapper.
    @Composable
    fun ComposeLayout(
        state: SensorDiscCreationProcessViewModel.State,
        onEvent: (SensorDiscCreationProcessViewModel.Event) -> Unit,
    ) {
        when (state) {
            is SensorDiscCreationProcessViewModel.State.ZeroSignalReferenceValue -> {
                val mode = state.mode
                // remember(onEvent) keeps each callback the same instance across recompositions
                // while onEvent does not change, so child composables are not recomposed just
                // because a new lambda was created.
                val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                val onScanCanceled = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ZeroSignalReferenceValueScanCanceled) } }
                val onSetClicked = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.SetZeroSignalReferenceValueClicked) } }
                // Wraps the NFC scan result in a ZeroSignalReferenceValueScanned event; the view
                // model then decides how to evaluate it.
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
                    onCanceled = onScanCanceled,
                    onStartScanning = onSetClicked,
                    onNfcScanned = onScanned
                )
            }

            is SensorDiscCreationProcessViewModel.State.LoadSignalReferenceValue -> {
                val mode = state.mode
                // Torque may be null until the user enters one; each edit is sent to the view
                // model, and the field then shows the value that comes back in the next state.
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
                    onCanceled = onScanCanceled,
                    onStartScanning = onSetClicked,
                    onNfcScanned = onScanned
                )
            }

            is SensorDiscCreationProcessViewModel.State.Dismissed -> {
            }

            is SensorDiscCreationProcessViewModel.State.EditWasherDocumentation,
            is SensorDiscCreationProcessViewModel.State.Close,
            is SensorDiscCreationProcessViewModel.State.Save,
            is SensorDiscCreationProcessViewModel.State.Saved -> {
                // This runs during composition, so setFragmentResult is called again each time
                // this branch recomposes while the state is Saved. The fragment result API keeps
                // only the latest bundle per key. If sensorDisc is null, no result is set and the
                // screen still renders.
                if (state is SensorDiscCreationProcessViewModel.State.Saved) {
                    state.data.sensorDisc?.let {
                        setFragmentResult(
                            "REQUEST_KEY_RESULT",
                            Bundle().apply {
                                // The disc is stored under the key "CmSensorDisc", the simple name
                                // of the declared type, so the receiver must read it with that
                                // key.
                                putParcelablesBySimpleName<CmSensorDisc>(it)
                            }
                        )
                    }
                }
                // All four of these states show the same documentation editor, so the content
                // stays visible while closing, saving or after the save completes.
                EditWasherDocumentation(
                    areaMapState = state.data.areaMapState,
                    torque = state.data.torque,
                    washerName = state.data.name,
                    notes = state.data.notes,
                    onEvent = onEvent
                )
            }

            is SensorDiscCreationProcessViewModel.State.SetLocation -> {
                // Only the map state is passed; choosing a location returns to the view model as
                // SetLocationClicked with the chosen CmcdPlanLocation.
                SetLocation(areaMapState = state.data.areaMapState, onEvent = onEvent)
            }

            is SensorDiscCreationProcessViewModel.State.Load,
            is SensorDiscCreationProcessViewModel.State.EvaluateZeroSignalReferenceValue,
            is SensorDiscCreationProcessViewModel.State.EvaluateLoadSignalReferenceValue -> {
                // The three states with work in progress share one loading screen and offer no
                // user actions.
                DefaultLoadingScreen()
            }

            is SensorDiscCreationProcessViewModel.State.InvalidReferenceValue -> {
                // A threshold error opens a dialog that must be confirmed before continuing. Every
                // other WasherRefValueError opens the generic invalid-value screen with a
                // scan-again button.
                when (val error = state.error) {
                    is WasherRefValueError.WasherStatusThreshold -> {
                        val label = error.sensorDiscThreshold.label
                        val hint = error.sensorDiscThreshold.hint
                        // The checkbox state comes from the view model's data, not local state, so
                        // the dialog shows whatever ThresholdIssueConfirmedChanged last produced.
                        val isConfirmed = state.data.isThresholdIssueConfirmed
                        val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                        val onConfirmedChanged = remember(onEvent) { { value: Boolean -> onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ThresholdIssueConfirmedChanged(value)) } }
                        val onContinue = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.ContinueWithThresholdIssue) } }
                        val onClose = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Close) } }
                        // Cancel sends Close while Restart sends Restart, so the dialog offers two
                        // different ways out besides Continue.
                        val onRestart = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Restart) } }

                        WasherStatusThreshold(
                            statusLabel = label,
                            statusHint = hint,
                            isThresholdIssueConfirmed = isConfirmed,
                            onDismissed = onDismissed,
                            onToggleThresholdIssueConfirmation = onConfirmedChanged,
                            onContinue = onContinue,
                            onCancel = onClose,
                            onRestart = onRestart
                        )
                    }

                    else -> {
                        // Every error except the threshold error goes here; its title, description
                        // and optional detail come from the extension functions at the end of the
                        // file.
                        val onDismissed = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Dismissed) } }
                        ShowInvalidReferenceValue(
                            error = error,
                            onDismissed = onDismissed,
                            onScanAgain = {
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
                // Dismissing the not-permitted screen restarts the flow rather than just closing
                // the error.
                val onRestart = remember(onEvent) { { onEvent(SensorDiscCreationProcessViewModel.Event.Ui.Restart) } }

                ShowNotPermittedErrorScreen(
                    exception = exception,
                    onDismiss = onRestart
                )
            }

            is SensorDiscCreationProcessViewModel.State.ShowRequestError -> {
                // This when has only an else branch, so every request error resolves to the
                // RequestErrorScreen wrapper defined below.
                when (val error = state.requestError) {
                    else -> RequestErrorScreen(requestError = error, onEvent = onEvent)
                }
            }

            is SensorDiscCreationProcessViewModel.State.AcceptDataProcessingAgreement -> ComposeLayout(state = state.previousState, onEvent = onEvent)

            is SensorDiscCreationProcessViewModel.State.UpdateRequired,
            is SensorDiscCreationProcessViewModel.State.GoToRoot -> {
                // no component needed
            }

            is SensorDiscCreationProcessViewModel.State.InvalidatedAccessToken -> ComposeLayout(state = state.previousState, onEvent = onEvent)

            is SensorDiscCreationProcessViewModel.State.ProcessingAgreementDenied -> {
                // Denying the agreement shows a dialog over the previous state's screen.
                // Dismissing it sends GoToRoot, and confirming sends the shared
                // AcceptDataProcessingAgreement event.
                val onGoToRoot = remember(onEvent) { { onEvent(CanGoToRoot.GoToRoot) } }
                val onAccept = remember(onEvent) { { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) } }

                ProcessAgreementDialog(
                    onDismiss = onGoToRoot,
                    onConfirm = onAccept,
                    backgroundLayout = { ComposeLayout(state = state.previousState, onEvent = onEvent) }
                )
            }
        }.exhaustive()
    }
}

// Stores each parcelable under the simple name of its declared type; a key may only be used once.
private inline fun <reified P : Parcelable> Bundle.putParcelablesBySimpleName(vararg parcelables: P) {
    // Each element gets its key from its declared type, so passing two elements of the same type
    // in one call makes the second one fail the duplicate check. For example,
    // putParcelablesBySimpleName<CmSensorDisc>(a, b) stores a under "CmSensorDisc" and then throws
    // for b.
    parcelables.forEach { parcelable ->
        val key = if (P::class.java.simpleName == "Parcelable") {
            // When the type argument is just Parcelable, its simple name carries no information,
            // so the runtime class name is used instead and a warning is logged naming both.
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // check throws IllegalStateException before anything is written if the key already exists,
        // so a bundle is never silently overwritten.
        check(!containsKey(key)) { "Bundle already contains key: $key" }
        DebugLog.d("BundleExtension", "simpleName: $key")
        putParcelable(key, parcelable)
    }
}

/**
 * Adapts the shared request-error content to this flow: dismissing the dialog sends
 * Event.Ui.Dismissed to the view model.
 */
@Composable
fun RequestErrorScreen(
    requestError: RequestErrorContent,
    onEvent: (Event) -> Unit
) {
    val onDismissed = remember(onEvent) {
        { onEvent(Event.Ui.Dismissed) }
    }
    // The inner call passes a modifier and no onEvent, so it resolves to the imported
    // RequestErrorScreen overload rather than to this function. heightIn uses the dialog's minimum
    // content height so short errors still fill the dialog.
    ScrollableDialogScreen(onDismissed = onDismissed) { contentMinHeight, _ ->
        RequestErrorScreen(
            modifier = Modifier
                .padding(Spacing.L)
                .heightIn(min = contentMinHeight),
            requestError = requestError
        )
    }
}

/**
 * View for the dialog asking the user to confirm that the potential issue of the washer status to be within the threshold has been checked.
 */
@Composable
fun WasherStatusThreshold(
    statusLabel: StatusLabel,
    statusHint: StatusHint,
    isThresholdIssueConfirmed: Boolean,
    onDismissed: () -> Unit,
    onToggleThresholdIssueConfirmation: (Boolean) -> Unit,
    onContinue: () -> Unit,
    onCancel: () -> Unit,
    onRestart: () -> Unit
) {
    // The header padding is removed here, unlike the other dialogs. WasherStatusThresholdContent
    // returns a composable function that is invoked at once with the content lambda's receiver, so
    // the content is laid out in the scope that ScrollHelpScreen provides.
    ScrollableDialogScreen(verticalHeaderPadding = 0.dp, onDismissed = onDismissed) { minContentHeight, scrollState ->
        ScrollHelpScreen(
            scrollState = scrollState,
            contentBackground = MaterialTheme.colors.fischerGrey2(),
            height = minContentHeight,
            help = { WasherNfcHelp() },
            content = {
                WasherStatusThresholdContent(
                    statusLabel,
                    statusHint,
                    isThresholdIssueConfirmed,
                    onToggleThresholdIssueConfirmation,
                    onContinue,
                    onCancel,
                    onRestart
                )(this)
            }
        )
    }
}

/**
 * Renders the threshold dialog with a sample label, an empty hint, an unchecked confirmation and
 * no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun WasherStatusThresholdPreview() {
    AppTheme {
        WasherStatusThreshold(
            statusLabel = StatusLabel("Wäschestatus: 8,1"),
            statusHint = StatusHint(""),
            isThresholdIssueConfirmed = false,
            onDismissed = {},
            onToggleThresholdIssueConfirmation = {},
            onContinue = {},
            onCancel = {},
            onRestart = {}
        )
    }
}

/**
 * Shows the documentation editor: a map with the disc's marker and the washer's name, torque and
 * notes, with a save button below. Any of the three values may be null and is passed through
 * unchanged.
 */
@Composable
internal fun EditWasherDocumentation(
    areaMapState: AreaMapState,
    torque: Torque?,
    washerName: Name?,
    notes: Notes?,
    onEvent: (Event) -> Unit
) {
    // Sets the app bar title while this screen is shown; the dialog screens above do not set one.
    AppBarTitle(R.string.fc_dw_configure_title)
    AnimateScreenVertical {
        // SpaceBetween with fillMaxSize puts the map content at the top and the save button at the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Spacing.L)
                .padding(top = Spacing.L),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Editing the marker position sends Dismissed instead of a dedicated event, so the
            // view model decides which state follows. The body is built by
            // WasherDocumentationContent from the name, torque and notes, and it forwards its own
            // events through onEvent.
            MapContentScreen(
                areaMapState = areaMapState,
                onEditMarkerPosition = remember(onEvent) {
                    { onEvent(Event.Ui.Dismissed) }
                },
                content = WasherDocumentationContent(washerName, torque, notes, onEvent)
            )

            // Saving sends only SaveClicked; the values to save come from the view model's state,
            // not from this screen.
            DefaultButton(
                title = R.string.ab_save,
                onClick = remember(onEvent) {
                    { onEvent(Event.Ui.SaveClicked) }
                },
                modifier = Modifier
                    .padding(bottom = Spacing.L)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Shows a full-screen map for placing the marker. Set-marker and marker clicks are no-ops here, so
 * only confirming a location or cancelling reaches the view model.
 */
@Composable
fun SetLocation(
    areaMapState: AreaMapState,
    onEvent: (Event) -> Unit
) {
    PositioningMapView(
        modifier = Modifier.fillMaxSize(),
        areaMapState = areaMapState,
        onSetMarkerClicked = {},
        onMarkerClicked = {},
        onOkSetMarkerClicked = remember(onEvent) {
            { location: CmcdPlanLocation -> onEvent(Event.Ui.SetLocationClicked(location)) }
        },
        onCancelSetMarkerClicked = remember(onEvent) {
            { onEvent(Event.Ui.SetLocationCancelClicked) }
        }
    )
}

/**
 * Shows the zero-signal scan dialog with its own title. The help panel sits next to the scrollable
 * content, which is produced by ZeroSignalReferenceContent for the current ReferenceMode.
 */
@Composable
fun ZeroSignalReference(
    mode: State.ReferenceMode,
    onDismissed: () -> Unit,
    onCanceled: () -> Unit,
    onStartScanning: () -> Unit,
    onNfcScanned: (MeasurementResult) -> Unit
) {
    // The dialog's minimum content height is passed on to ScrollHelpScreen so the help and content
    // fill at least the visible area.
    ScrollableDialogScreen(title = stringResource(id = R.string.fc_dw_zerosignal_title), onDismissed = onDismissed) { minContentHeight, scrollState ->
        ScrollHelpScreen(
            scrollState = scrollState,
            contentBackground = MaterialTheme.colors.fischerGrey2(),
            height = minContentHeight,
            help = { WasherNfcHelp() },
            content = {
                ZeroSignalReferenceContent(
                    onStartScanning,
                    mode,
                    onCanceled,
                    onNfcScanned
                )(this)
            }
        )
    }
}

/**
 * Same layout as ZeroSignalReference, but with no title and with the torque input. Torque and its
 * change handler go to LoadSignalReferenceContent, which receives its arguments in a different
 * order than the zero-signal content.
 */
@Composable
fun LoadSignalReference(
    mode: State.ReferenceMode,
    torque: Torque?,
    onTorqueChanged: (Torque) -> Unit,
    onDismissed: () -> Unit,
    onCanceled: () -> Unit,
    onStartScanning: () -> Unit,
    onNfcScanned: (MeasurementResult) -> Unit
) {
    ScrollableDialogScreen(onDismissed = onDismissed) { minContentHeight, scrollState ->
        ScrollHelpScreen(
            scrollState = scrollState,
            contentBackground = MaterialTheme.colors.fischerGrey2(),
            height = minContentHeight,
            help = { WasherNfcHelp() },
            content = {
                LoadSignalReferenceContent(
                    onStartScanning,
                    mode,
                    onCanceled,
                    onNfcScanned,
                    torque,
                    onTorqueChanged
                )(this)
            }
        )
    }
}

@Preview
@Composable
fun PreviewZeroSignalReferenceDescription() {
    AppTheme {
    }
}

/**
 * Shows the scan instructions used as the help panel in the threshold dialog and both scan
 * dialogs: a red heading, a large subheading and two text blocks.
 */
@Composable
fun WasherNfcHelp() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.defaultBackground())
            .padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.fc_dw_scan_help_title),
            color = MaterialTheme.colors.fischerRed(),
            style = MaterialTheme.typography.h4
        )
        Text(
            text = stringResource(R.string.fc_dw_scan_help_title2),
            modifier = Modifier
                .padding(top = Spacing.S),
            style = MaterialTheme.typography.h1
        )
        // The text is set through the callback parameter from a string resource, not passed as a
        // Compose string, and both blocks share the same subtitle style and normal text color.
        HtmlStyledText(
            modifier = Modifier
                .padding(top = Spacing.XL),
            style = FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal)
        ) {
            it.setText(R.string.fc_dw_scan_help_text1)
        }
        HtmlStyledText(
            modifier = Modifier
                .padding(top = 10.dp),
            style = FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal)
        ) {
            it.setText(R.string.fc_dw_scan_help_text2)
        }
    }
}

/**
 * View showing the error reason, description and the possibility to scan the
 * same sensor disc again.
 *
 * @param error model with the error reason and its descriptions.
 * @param onDismissed action which should be invoked after the error view was dismissed.
 * @param onScanAgain action which should be invoked if the user wants to scan the same tag again.
 */
@Composable
fun ShowInvalidReferenceValue(
    error: WasherRefValueError,
    onDismissed: () -> Unit,
    onScanAgain: () -> Unit,
) {
    // The column takes the dialog's minimum content height, and SpaceBetween keeps the scan-again
    // button at the bottom while the icon and texts stay at the top.
    ScrollableDialogScreen(onDismissed = onDismissed) { contentMinHeight, _ ->
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .height(contentMinHeight)
                .padding(
                    horizontal = Spacing.L,
                    vertical = Spacing.XXL
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_info_02),
                    modifier = Modifier
                        .padding(top = Spacing.XL)
                        .background(MaterialTheme.colors.defaultBackground(), CircleShape)
                        .align(Alignment.CenterHorizontally),
                    contentDescription = null
                )

                Text(
                    text = error.title(),
                    modifier = Modifier
                        .padding(top = Spacing.XL)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2
                )

                Text(
                    text = error.description(),
                    modifier = Modifier
                        .padding(top = Spacing.XL)
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
                )

                // Only some error types provide a detailed text; when it is null, no third line or
                // its padding is laid out.
                val detailedDescription = error.detailedDescription()
                detailedDescription?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(top = Spacing.S)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.subtitle1
                    )
                }
            }

            // The minimum width keeps the button from shrinking below 108dp when the label is
            // short.
            DefaultButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = 108.dp)
                    .padding(vertical = Spacing.XL),
                title = stringResource(id = R.string.ab_scanner_scan_again),
                onClick = onScanAgain
            )
        }
    }
}

/**
 * Every WasherRefValueError carries an errorDescription, and its titleId alone gives the title.
 */
@Composable
fun WasherRefValueError.title(): String =
    stringResource(id = errorDescription.titleId)

/**
 * UidAlreadyExists inserts its name into the description as a format argument. For example, a
 * resource like "%1$s already exists" with a name of "Disc A" gives "Disc A already exists". Every
 * other error uses the description resource with no arguments.
 */
@Composable
fun WasherRefValueError.description(): String =
    when (this) {
        is WasherRefValueError.UidAlreadyExists ->
            stringResource(id = errorDescription.descriptionId, name.value)
        else ->
            stringResource(id = errorDescription.descriptionId)
    }

/**
 * Only DifferentUids gives a detailed text, and only if its errorDescription has a
 * detailedDescriptionId. The two sensor disc ids are format arguments in that order. Every other
 * case returns null, which ShowInvalidReferenceValue treats as no detail line.
 */
@Composable
fun WasherRefValueError.detailedDescription(): String? =
    when (this) {
        is WasherRefValueError.DifferentUids -> errorDescription.detailedDescriptionId?.let {
            stringResource(
                id = it,
                sensorDiscId1.value,
                sensorDiscId2.value
            )
        }

        else -> null
    }
