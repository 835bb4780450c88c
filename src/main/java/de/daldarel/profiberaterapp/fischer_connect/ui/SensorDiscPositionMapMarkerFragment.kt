/*
 * A fragment that shows an area map where the user places a washer marker for a sensor disc, and
 * that renders whichever state its view model emits. newInstance stores the initial state in the
 * fragment arguments, and the base class hands those arguments to the view model as Koin
 * parameters. Each emitted state goes through ComposeLayout, which draws the map, an error screen,
 * a dialog or nothing. Wrapper states such as a pending agreement or an invalid token draw the
 * state they wrap, so the screen underneath stays visible.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.HasPositionMap
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

/**
 * Coming back to this screen from the back stack always produces a RequestRefresh event, whatever
 * the two lambda arguments are.
 */
class SensorDiscPositionMapMarkerFragment: ViewModelFragment<SensorDiscPositionMapMarkerViewModel.State, SensorDiscPositionMapMarkerViewModel.Event, SensorDiscPositionMapMarkerViewModel.Request>(
    SensorDiscPositionMapMarkerViewModel::class,
    { parametersOf(arguments) },
    SensorDiscPositionMapMarkerViewModel.Event.Ui.SaveChanges,
    returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties {

    companion object {
        fun newInstance(state: SensorDiscPositionMapMarkerViewModel.State): SensorDiscPositionMapMarkerFragment {
            val fragment = SensorDiscPositionMapMarkerFragment()
            val arguments = fragment.arguments ?: Bundle()
            // Each parcelable is stored under the simple name of its declared type
            for (parcelable in arrayOf<Parcelable>(state)) {
                // The key comes from the declared State type. Only if that type's simple name is
                // "Parcelable" does it fall back to the runtime class name of the object, logging
                // a warning.
                val simpleName = if (SensorDiscPositionMapMarkerViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: " + parcelable.javaClass.simpleName + " (" + SensorDiscPositionMapMarkerViewModel.State::class.java.simpleName + ")"
                    )
                    parcelable.javaClass.simpleName
                } else {
                    SensorDiscPositionMapMarkerViewModel.State::class.java.simpleName
                }
                // Putting a value under a key that already exists would silently replace it, so a
                // duplicate key throws instead.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, parcelable)
            }
            // The bundle is assigned back because it may be a new Bundle rather than the
            // fragment's existing arguments.
            fragment.arguments = arguments
            return fragment
        }
    }

    // The composable is built once, through the base class's compose helper, and wrapped in
    // AppTheme. The compose getter returns this same instance on every access.
    private val composeContent: @Composable (SensorDiscPositionMapMarkerViewModel.State, (SensorDiscPositionMapMarkerViewModel.Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme { ComposeLayout(state, onEvent) }
    }

    override val compose: @Composable (SensorDiscPositionMapMarkerViewModel.State, (SensorDiscPositionMapMarkerViewModel.Event) -> Unit) -> Unit
        get() = composeContent

    @Composable
    fun ComposeLayout(
        state: SensorDiscPositionMapMarkerViewModel.State,
        onEvent: (SensorDiscPositionMapMarkerViewModel.Event) -> Unit
    ) {
        // SaveChanges and Show share one branch because both carry data with an area map state and
        // a sensor disc id.
        when (state) {
            is SensorDiscPositionMapMarkerViewModel.State.SaveChanges,
            is SensorDiscPositionMapMarkerViewModel.State.Show -> {
                val modifier = Modifier.fillMaxSize()
                // The map is given a washer marker keyed by the sensor disc id, so the marker
                // being placed belongs to this disc.
                val areaMapState = state.data.areaMapState.asSetMarker(
                    AreaPlanMarker.Washer(state.data.sensorDiscId)
                )

                // Clicking the marker sends SetMarkerClicked, and the set-marker callback does
                // nothing. Confirming forwards the callback's value in OkSetMarkerClicked, and
                // cancelling sends CancelSetMarkerClicked.
                PositioningMapView(
                    modifier = modifier,
                    areaMapState = areaMapState,
                    onMarkerClicked = { onEvent(HasPositionMap.SetMarkerClicked) },
                    onSetMarkerClicked = { },
                    onOkSetMarkerClicked = { onEvent(HasPositionMap.OkSetMarkerClicked(it)) },
                    onCancelSetMarkerClicked = { onEvent(HasPositionMap.CancelSetMarkerClicked) })

            }
            is SensorDiscPositionMapMarkerViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError
                )
            }
            is SensorDiscPositionMapMarkerViewModel.State.Close -> {

            }
            is SensorDiscPositionMapMarkerViewModel.State.UpdateRequired,
            is SensorDiscPositionMapMarkerViewModel.State.GoToRoot -> {
            }
            is SensorDiscPositionMapMarkerViewModel.State.AcceptDataProcessingAgreement -> {
                // ComposeLayout calls itself here so the screen shows the wrapped previous state
                // while the agreement is pending.
                ComposeLayout(
                    state = state.previousState,
                    onEvent = onEvent
                )
            }
            is SensorDiscPositionMapMarkerViewModel.State.ProcessingAgreementDenied -> {
                // The dialog is drawn over the previous state. Dismissing it sends GoToRoot, and
                // confirming it sends AcceptDataProcessingAgreement.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                    onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) }
                ) {
                    ComposeLayout(
                        state = state.previousState,
                        onEvent = onEvent
                    )
                }
            }
            is SensorDiscPositionMapMarkerViewModel.State.InvalidatedAccessToken -> {
                // With an invalidated access token, the screen keeps showing the previous state
                // unchanged.
                ComposeLayout(
                    state = state.previousState,
                    onEvent = onEvent
                )
            }
            else -> {
            }
        }
    }

}
