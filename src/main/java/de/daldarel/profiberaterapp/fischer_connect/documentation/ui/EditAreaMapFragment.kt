package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.PositioningMapView
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import androidx.fragment.app.setFragmentResult
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.bundleOf
import org.koin.core.parameter.parametersOf

/**
 * Hosts the map for placing a marker. Koin builds the view model from this fragment's arguments
 * bundle, so create instances through newInstance.
 */
internal class EditAreaMapFragment : ViewModelFragment<State, Event, Equatable>(
    viewModelType = EditAreaMapViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
) {
    override val compose = compose { state, onEvent ->
        AppTheme {
            // Any other state renders nothing.
            when (state) {
                is State.Show,
                is State.Close,
                is State.MarkerSet,
                -> {
                    // The map stays on screen in MarkerSet and Close while the result is handed
                    // back.
                    Show(data = state.data, onEvent)
                    // Hand the current map state back to the caller once a marker is set or the map is closed
                    LaunchedEffect(state) {
                        if (state is State.MarkerSet || state is State.Close) {
                            setFragmentResult(
                                firestopMarkerSet.value,
                                bundleOf(state.data.areaMapState),
                            )
                        }
                    }
                }

                is State.ShowRequestError -> {
                    RequestErrorScreen(
                        modifier = Modifier.padding(Spacing.L),
                        requestError = state.requestError,
                    )
                }

                else -> Unit
            }
        }
    }

    @Composable
    fun Show(data: State.Data, onEvent: (Event) -> Unit) {
        val areaMapState = data.areaMapState
        // Placing a marker and closing only emit events. The view model decides the next state.
        // The map opens in marker placement (the caller hands over a SetMarker map state); OK sets
        // the marker at the map centre and cancel closes the map. This screen has no event for
        // the plus button or for marker clicks, so those do nothing here.
        PositioningMapView(
            modifier = Modifier,
            areaMapState = areaMapState,
            onSetMarkerClicked = { DebugLog.d("EditAreaMap", "set marker clicked") },
            onMarkerClicked = { DebugLog.d("EditAreaMap", "marker clicked") },
            onOkSetMarkerClicked = { poi -> onEvent(Event.Ui.SetMarker(poi)) },
            onCancelSetMarkerClicked = { onEvent(Event.Ui.Close) },
        )
    }

    companion object {
        /**
         * Callers listen on this key to receive the AreaMapState after a marker is set or the map
         * is closed.
         */
        val firestopMarkerSet =
            FragmentRequestKey("FirestopMarkerSet")

        /**
         * The data packed here is what parametersOf(arguments) passes on to the view model.
         */
        fun newInstance(data: State.Data) = EditAreaMapFragment().apply {
            arguments = bundleOf(data)
        }
    }
}
