package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import android.os.Bundle
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf

class SensorAnchorFragment : ViewModelFragment<State, Event, Request>(
    viewModel = SensorAnchorViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    defaultEvent = Event.Ui.SaveChangesOrClose,
    canRequestRefresh = { _, _ -> CanRequestRefresh.RequestRefresh }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    override val compose = compose<State, Event> { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<State, Event> {
        addSpotlightMenu(fragment = this, menu = menu, showAsAction = false)

        return DynamicMenuBuilder { _ ->
            triggers(Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        // All action and overlay states draw the same Show screen from state.data. If sensorAnchor
        // is null, nothing is drawn for them.
        when (state) {
            is State.Load -> DefaultLoadingScreen()
            is State.SaveChangedProperties,
            is State.TareToLatest,
            is State.TareToFactoryDefault,
            is State.OpenDetailedChart,
            is State.ResetUserSettings,
            is State.ShowSpotlights,
            is State.Close,
            is State.UpdateRequired,
            is State.GoToRoot,
            is State.Show -> state.data.sensorAnchor?.let { sensorAnchor ->
                val showSpotlight = state is State.ShowSpotlights

                Show(
                    sensorAnchor = sensorAnchor,
                    showSpotlight = showSpotlight,
                    sensorGateway = state.data.sensorGateway,
                    areaMapState = state.data.areaMapState,
                    overviewMetricValues = state.data.overviewMetricValues,
                    onChartClicked = { onEvent(Event.Ui.ChartClicked(it)) },
                    onUpdateProperties = { onEvent(Event.Ui.UpdateProperties(it)) },
                    onEvent = onEvent
                )
            }

            is State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    error = state.requestError,
                )
            }

            is State.AcceptDataProcessingAgreement -> ComposeLayout(
                state = state.previousState,
                onEvent = onEvent
            )

            is State.ProcessingAgreementDenied -> ProcessAgreementDialog(
                onBack = { onEvent(CanGoToRoot.GoToRoot) },
                onUserAcceptignAgreement = {
                    onEvent(FischerConnectEvent.AcceptDataProcessingAgreement)
                }
            ) {
                // The denied dialog is shown over the content of the previous state.
                ComposeLayout(state = state.previousState, onEvent)
            }

            is State.InvalidatedAccessToken -> ComposeLayout(
                state = state.previousState,
                onEvent = onEvent
            )
        }.exhaustive()
    }

    companion object {
        fun newInstance(state: State.Load): SensorAnchorFragment {
            val fragment = SensorAnchorFragment()
            val arguments = fragment.arguments ?: Bundle()

            // The state is stored under the simple name of its class
            val simpleName = if (State.Load::class.java.simpleName == "Parcelable") {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${state.javaClass.simpleName} (${State.Load::class.java.simpleName})"
                )
                state.javaClass.simpleName
            } else {
                State.Load::class.java.simpleName
            }
            // A key that is already present is never overwritten; a second Load state under the
            // same name throws instead.
            if (arguments.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, state)

            fragment.arguments = arguments
            return fragment
        }
    }
}
