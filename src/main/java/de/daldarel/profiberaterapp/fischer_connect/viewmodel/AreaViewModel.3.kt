package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

/**
 * Holds only nested event and request types and no state of its own.
 */
class AreaViewModel {

    /**
     * Sealed, so an exhaustive when over Event or Ui fails to compile until a newly added subtype
     * is handled there.
     */
    sealed interface Event {
        sealed interface Ui : Event {

            object ProtocolListSwipeRefresh : Ui

            object QuestionMarkMenuIconPressed: Ui

            sealed interface SensorDisc : Ui {

                /**
                 * Data classes compare by value, so two events for the same disc id are equal. The
                 * object events are single instances.
                 */
                data class DeleteConfirmed(val sensorDiscId: SensorDiscId) : SensorDisc

                object DeleteAborted : SensorDisc

                data class DeleteClicked(val sensorDiscId: SensorDiscId) : SensorDisc

                object SwipeRefresh : SensorDisc

                data class ItemClicked(val item: CmSensorDiscSummaryItem) : SensorDisc

                object Create : SensorDisc
            }

            /**
             * The index is stored as given, with no range check here.
             */
            data class SetCurrentTabIndex(val index: Int) : Ui

            object SetMarkerClicked : Ui

            object SensorListSwipeRefresh : Ui

            data class OpenSensorGatewaySummaryItem(val sensorGatewaySummary: CmSensorGatewaySummaryItem) : Ui

            data class OpenProvisioningInProcess(val sensorGatewaySummary: CmSensorGatewaySummaryItem) : Ui

            data class RequestSensorGatewayDecommission(val gatewayId: GatewayId) : Ui

            data class OpenSensorAnchor(
                val sensorGatewaySummary: CmSensorGatewaySummaryItem,
                val sensorAnchorSummary: CmSensorAnchorSummary
            ) : Ui

            data class OpenSignatures(val protocol: CdAssemblyProtocolSummaryItem) : Ui

            object ReturnedFromBackStack: Ui
        }
    }

    /**
     * Every request must implement Equatable. Delegating to ClassEquatable makes a request compare
     * by its class only.
     */
    sealed interface Request : Equatable {
        // Equality and hash code depend only on the class.
        object ClearCache : Request, Equatable by ClassEquatable(ClearCache::class)
    }

}
