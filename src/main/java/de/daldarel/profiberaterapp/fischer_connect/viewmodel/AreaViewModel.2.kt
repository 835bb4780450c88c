package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummary
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.AreaViewBottomSheetLayouts
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState

class AreaViewModel {

    /**
     * Sealed, so an exhaustive when over Event must be updated whenever a subtype is added.
     */
    sealed interface Event {
        sealed interface Ui : Event {
            data object BackPressed : Ui

            //AreaPlan
            data object CloseSpotLight : Ui

            data class OpenMarker(
                val areaPlanMarker: AreaPlanMarker
            ) : Ui

            /**
             * Confirmed and canceled are separate objects, so both outcomes need handling.
             */
            data object DeleteAreaPlanRequestConfirmed : Ui
            data object DeleteAreaPlanRequestCanceled : Ui

            //Marker
            data object CancelSetMarkerClicked : Ui
            data object CreateSensorGateway : Ui

            data class DecommissionSensorGateway(
                val gatewayId: GatewayId
            ) : Ui

            //Protocols
            data class OpenProtocol(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            data class OpenProtocolPdf(
                val protocolId: ProtocolId
            ) : Ui

            data class FinalizeProtocolClicked(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            data class EditClosedProtocol(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            data class DeleteProtocolClicked(
                val protocol: CdAssemblyProtocolSummaryItem
            ) : Ui

            //Navigation
            data class AddProtocolNavigationAction(
                val areaViewBottomSheetLayout: AreaViewBottomSheetLayouts
            ) : Ui

            /**
             * Fully qualified because inside this class the simple name CreateProtocol would refer
             * to this event itself, not to the domain type it carries.
             */
            data class CreateProtocol(
                val createProtocol: de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
            ) : Ui

            data object AreaPlanPickerCanceled : Ui

            /**
             * Carries the child state together with the dialog event, so one event type serves
             * every confirmation dialog.
             */
            data class AlertDialogEvent(
                val event: ConfirmationAlertDialogState.Event,
                val childState: State.Data.ChildState
            ) : Ui
        }

        /**
         * Kept apart from Ui so a handler can match incoming data and user actions as two separate
         * branches.
         */
        sealed interface Data : Event {
            data class SensorsLoaded(
                val sensorSummary: CmSensorGatewaySummary
            ) : Data
        }
    }
}
