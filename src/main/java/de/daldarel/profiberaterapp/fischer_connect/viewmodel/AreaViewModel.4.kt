package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class AreaViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        val data: Data

        /**
         * This can be parcelized only because State itself extends Parcelable; the wrapped
         * previous state is written into the parcel along with it.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {

            /**
             * Delegates to the wrapped state, so the agreement prompt shows the same data, and
             * nested wrappers resolve down to the first state that holds its own data.
             */
            override val data: Data get() = previousState.data

        }

    }

    /**
     * Requests are Equatable but, unlike State, not Parcelable.
     */
    sealed interface Request : Equatable {
        data class CloseProtocol(
            val areaId: AreaId,
            val protocolId: ProtocolId,
        ) : Request

        data class DecommissionSensorGateway(val gatewayId: GatewayId) : Request

        data class DeleteProtocol(val protocolId: ProtocolId) : Request

        data class DeleteSensorDisc(val sensorDiscId: SensorDiscId) : Request

        data class LoadCompleteData(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        data class LoadGatewaySensors(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        data class LoadProtocols(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Request

        data class LoadSensorDiscs(
            val areaId: AreaId,
        ) : Request

        data class OpenProtocolPdf(val protocolId: ProtocolId) : Request

        data class ReopenProtocol(
            val areaId: AreaId,
            val protocolSummaryItem: CdAssemblyProtocolSummaryItem,
        ) : Request
    }

}
