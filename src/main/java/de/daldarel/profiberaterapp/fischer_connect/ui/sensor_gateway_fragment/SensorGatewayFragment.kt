package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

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
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf

/**
 * The view model receives this fragment's arguments, which newInstance fills from a Load state.
 */
class SensorGatewayFragment :
    ViewModelFragment<
        SensorGatewayViewModel.State,
        SensorGatewayViewModel.Event,
        SensorGatewayViewModel.Request
    >(
        SensorGatewayViewModel::class,
        { parametersOf(arguments) },
        SensorGatewayViewModel.Event.Ui.SaveChangesOrClose,
        null,
        null,
        { _, _ -> CanRequestRefresh.RequestRefresh },
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {
    override val compose = compose { state, onEvent ->
        AppTheme {
            this.ComposeLayout(state, onEvent)
        }
    }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<SensorGatewayViewModel.State, SensorGatewayViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)

        return DynamicMenuBuilder<SensorGatewayViewModel.State, SensorGatewayViewModel.Event> {
            // The question mark menu icon sends its own event to the view model.
            triggers(SensorGatewayViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        /**
         * Only a Load state is accepted here, so a new fragment starts from that state.
         */
        fun newInstance(state: SensorGatewayViewModel.State.Load) =
            SensorGatewayFragment().args(state)
    }

    @Composable
    fun ComposeLayout(
        state: SensorGatewayViewModel.State,
        onEvent: (SensorGatewayViewModel.Event) -> Unit,
    ) {
        when (state) {
            is SensorGatewayViewModel.State.Load -> {
                DefaultLoadingScreen()
            }

            is SensorGatewayViewModel.State.Show,
            is SensorGatewayViewModel.State.Close,
            is SensorGatewayViewModel.State.GoToRoot,
            is SensorGatewayViewModel.State.OnBackPressed,
            is SensorGatewayViewModel.State.ShowSpotlights,
            is SensorGatewayViewModel.State.ProvisioningInProcess,
            is SensorGatewayViewModel.State.OpenAnchor,
            is SensorGatewayViewModel.State.OpenPositionMapMarker,
            is SensorGatewayViewModel.State.SaveChangesProperties,
            is SensorGatewayViewModel.State.UpdateRequired,
            is SensorGatewayViewModel.State.Sleeping,
            is SensorGatewayViewModel.State.Rebooting,
            -> {
                // These states all carry the same data and render the same editor. While
                // sensorGateway is null, nothing is drawn for them, not even the loading screen.
                state.data.sensorGateway?.let {
                    // Of all these states, only ShowSpotlights turns the spotlights on.
                    EditSensorGateway(
                        sensorGateway = it,
                        areaMapState = state.data.areaMapState,
                        areaName = state.data.areaName,
                        showSpotlights = state is SensorGatewayViewModel.State.ShowSpotlights,
                        onEvent = onEvent,
                    )
                }
            }

            is SensorGatewayViewModel.State.ShowRequestError -> {
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }

            is SensorGatewayViewModel.State.AcceptDataProcessingAgreement -> {
                // Wrapper states keep the screen of the state they replaced. The recursion
                // continues through nested wrappers until it reaches a state that draws content.
                ComposeLayout(state.previousState, onEvent)
            }

            is SensorGatewayViewModel.State.ProcessingAgreementDenied -> {
                // The dialog is shown on top of the screen of the previous state
                ProcessAgreementDialog(
                    { onEvent(CanGoToRoot.GoToRoot) },
                    { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
                ) {
                    ComposeLayout(state.previousState, onEvent)
                }
            }

            is SensorGatewayViewModel.State.InvalidatedAccessToken -> {
                // An invalidated token draws nothing of its own; the screen of the previous state
                // stays visible.
                ComposeLayout(state.previousState, onEvent)
            }
        }
    }
}
