/*
 * Shows a full-screen map where the user places a sensor marker, driven by the state of
 * SensorPositionMapMarkerViewModel. The ViewModelFragment base class builds the view model with
 * this fragment's arguments as parameters. It sends SaveChanges when back is pressed and
 * RequestRefresh when the fragment returns from the back stack. compose wraps ComposeLayout in
 * AppTheme, and ComposeLayout turns each state into a screen whose map clicks go back as events.
 * newInstance must be used to create the fragment, because it puts the initial state into the
 * arguments the view model reads.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.HasPositionMap
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

class SensorPositionMapMarkerFragment : ViewModelFragment<SensorPositionMapMarkerViewModel.State,
		SensorPositionMapMarkerViewModel.Event, SensorPositionMapMarkerViewModel.Request>(
	viewModelType = SensorPositionMapMarkerViewModel::class,
	backPressedEvent = SensorPositionMapMarkerViewModel.Event.Ui.SaveChanges,
	viewModelParameters = { parametersOf(arguments) },
	returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh },
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {
	override val compose = compose { state, onEvent ->
		AppTheme {
			ComposeLayout(state, onEvent)
		}
	}

	@Composable
	fun ComposeLayout(state: SensorPositionMapMarkerViewModel.State, onEvent: (SensorPositionMapMarkerViewModel.Event) -> Unit) {
		// The when covers every State subtype. AcceptDataProcessingAgreement,
		// InvalidatedAccessToken and ProcessingAgreementDenied recurse on previousState so the
		// earlier screen stays drawn. Close, UpdateRequired and GoToRoot draw nothing.
		when (state) {
			is SensorPositionMapMarkerViewModel.State.Show,
			is SensorPositionMapMarkerViewModel.State.SaveChanges,
				-> {
				val modifier = Modifier.fillMaxSize()
				// The marker being placed is a Sensor marker for the state's gatewayId. Taps on
				// existing markers are ignored, and only set, confirm and cancel actions reach the
				// view model.
				PositioningMapView(
					modifier,
					state.data.areaMapState.asSetMarker(AreaPlanMarker.Sensor(state.data.gatewayId)),
					onSetMarkerClicked = { onEvent(HasPositionMap.SetMarkerClicked) },
					onOkSetMarkerClicked = { onEvent(HasPositionMap.OkSetMarkerClicked(it)) },
					onMarkerClicked = { },
					onCancelSetMarkerClicked = { onEvent(HasPositionMap.CancelSetMarkerClicked) },
				)
			}
			is SensorPositionMapMarkerViewModel.State.AcceptDataProcessingAgreement -> ComposeLayout(state.previousState, onEvent)
			is SensorPositionMapMarkerViewModel.State.Close -> {}
			is SensorPositionMapMarkerViewModel.State.UpdateRequired -> {}
			is SensorPositionMapMarkerViewModel.State.ShowRequestError -> {
				RequestErrorScreen(
					modifier = Modifier.padding(Spacing.L),
					requestError = state.requestError
				)
			}
			is SensorPositionMapMarkerViewModel.State.InvalidatedAccessToken -> ComposeLayout(state.previousState, onEvent)
			is SensorPositionMapMarkerViewModel.State.GoToRoot -> {}
			is SensorPositionMapMarkerViewModel.State.ProcessingAgreementDenied -> ProcessAgreementDialog(
				onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
				onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
				backgroundLayout = { ComposeLayout(state.previousState, onEvent) }
			)
		}
	}

	companion object {
		fun newInstance(state: SensorPositionMapMarkerViewModel.State): SensorPositionMapMarkerFragment {
			val fragment: Fragment = SensorPositionMapMarkerFragment()
			val parcelables: Array<Parcelable> = arrayOf(state)
			// A freshly constructed fragment has no arguments, so a new Bundle is usually made
			// here. Any bundle already present is reused so its entries are kept.
			val arguments = fragment.arguments ?: Bundle()
			for (parcelable in parcelables) {
				// Each argument is stored under the simple name of its class
				val simpleName = if (SensorPositionMapMarkerViewModel.State::class.java.simpleName == "Parcelable") {
					DebugLog.w(
						"BundleExtension",
						"Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
							SensorPositionMapMarkerViewModel.State::class.java.simpleName + ")"
					)
					parcelable.javaClass.simpleName
				} else {
					SensorPositionMapMarkerViewModel.State::class.java.simpleName
				}
				// A key that is already present throws instead of being overwritten, so each key
				// holds at most one parcelable.
				if (arguments.containsKey(simpleName)) {
					throw IllegalStateException("Bundle already contains key: $simpleName")
				}
				DebugLog.d("BundleExtension", "simpleName: $simpleName")
				arguments.putParcelable(simpleName, parcelable)
			}
			fragment.arguments = arguments
			// The cast always succeeds because the fragment was constructed as this class and only
			// typed as Fragment.
			return fragment as SensorPositionMapMarkerFragment
		}
	}
}
