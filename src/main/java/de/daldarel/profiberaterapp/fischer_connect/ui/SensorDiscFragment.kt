package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class SensorDiscFragment :
    ViewModelFragment<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request>(
        viewModelClass = SensorDiscViewModel::class,
        argumentsToViewModelParameters = { parametersOf(arguments) },
        navigationClickedEvent = SensorDiscViewModel.Event.Ui.BackPressed,
        nextRequestRefreshState = { _, _ -> CanRequestRefresh.RequestRefresh }
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

        companion object {
            fun newInstance(state: SensorDiscViewModel.State): SensorDiscFragment {
                val fragment = SensorDiscFragment()
                // A freshly constructed fragment normally has no arguments yet, so a new Bundle is
                // used.
                val arguments = fragment.arguments ?: Bundle()
                // The state is stored under its declared class name as bundle key
                val simpleName = if (SensorDiscViewModel.State::class.java.simpleName == "Parcelable") {
                    // The warning records both names so a changed bundle key shows up in the logs.
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${state.javaClass.simpleName} (${SensorDiscViewModel.State::class.java.simpleName})"
                    )
                    // The declared type's simple name is only "Parcelable" when it carries no
                    // distinct name, so the concrete subclass name becomes the key and differs per
                    // state subtype.
                    state.javaClass.simpleName
                } else {
                    SensorDiscViewModel.State::class.java.simpleName
                }
                // A duplicate key means a second state would silently replace the first, so
                // creation fails instead.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, state)
                // Assigning back is needed because a newly created Bundle is not attached to the
                // fragment until set here.
                fragment.arguments = arguments
                return fragment
            }
        }

        override val compose: @Composable (
            state: SensorDiscViewModel.State,
            onEvent: (SensorDiscViewModel.Event) -> Unit
        ) -> Unit = compose { state, onEvent ->
            AppTheme {
                ComposeLayout(state, onEvent)
            }
        }

        override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<SensorDiscViewModel.State, SensorDiscViewModel.Event> {
            // The spotlight entry is added to the menu before the builder for the question-mark
            // trigger is returned.
            addSpotlightMenu(this, menu, R.color.fischer_red)
            return DynamicMenuBuilder {
                triggers(SensorDiscViewModel.Event.Ui.QuestionMarkMenuIconPressed)
            }
        }

    @Composable
    fun ComposeLayout(state: SensorDiscViewModel.State, onEvent: (SensorDiscViewModel.Event) -> Unit) {
        // exhaustive makes every State subtype require a branch, so a new subtype will not compile
        // until it is handled. The agreement and token states render their previousState
        // recursively. UpdateRequired shares the empty branch with GoToRoot through the trailing
        // comma, so both render nothing.
        when (state) {
            is SensorDiscViewModel.State.Show,
            is SensorDiscViewModel.State.ShowSpotlights,
            is SensorDiscViewModel.State.Close,
            is SensorDiscViewModel.State.Dismiss,
            is SensorDiscViewModel.State.OpenPositionMarker,
            is SensorDiscViewModel.State.OpenMeasurementItem,
            is SensorDiscViewModel.State.OpenWasherCreationProcess,
            is SensorDiscViewModel.State.OpenDetailedChart,
            is SensorDiscViewModel.State.UploadPicture,
            is SensorDiscViewModel.State.DeletePictureConfirmed,
            is SensorDiscViewModel.State.ConfirmDeletePicture,
            is SensorDiscViewModel.State.SaveChanges,
            is SensorDiscViewModel.State.OpenMediaGallery -> Show(state, onEvent)

            is SensorDiscViewModel.State.SetTareValue -> {
                // The tare screen shows the changed torque, not the stored one.
                SetTareValue(torque = state.data.changedTorque, mode = state.mode, onEvent)
            }

            is SensorDiscViewModel.State.ScanCurrentValue -> ScanCurrentDisc(state, onScanCurrentValue = { onEvent(SensorDiscViewModel.Event.Ui.StartNfcScanning) }, onEvent)

            is SensorDiscViewModel.State.Load,
            is SensorDiscViewModel.State.SaveTareValue,
            is SensorDiscViewModel.State.DeleteMeasurement,
            is SensorDiscViewModel.State.SaveCurrentScannedValue -> DefaultLoadingScreen()

            is SensorDiscViewModel.State.InvalidReferenceValue -> ShowInvalidReferenceValue(
                reference = state.error,
                onCancel = { onEvent(SensorDiscViewModel.Event.Ui.OnDismiss) },
                onConfirm = { onEvent(SensorDiscViewModel.Event.Ui.InvalidReferenceValueConfirmed) }
            )
            is SensorDiscViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError)
            }
            is SensorDiscViewModel.State.AcceptDataProcessingAgreement -> ComposeLayout(state.previousState, onEvent)

            is SensorDiscViewModel.State.UpdateRequired,

            is SensorDiscViewModel.State.GoToRoot -> {}

            is SensorDiscViewModel.State.InvalidatedAccessToken -> ComposeLayout(state.previousState, onEvent)
            is SensorDiscViewModel.State.ProcessingAgreementDenied -> {
                // The dialog is drawn over the previous state's layout; dismissing it sends
                // GoToRoot.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot)},
                    onAccept = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement)}) {
                    ComposeLayout(
                        state = state.previousState,
                        onEvent = onEvent
                    )
                }
            }
        }.exhaustive
    }
}
