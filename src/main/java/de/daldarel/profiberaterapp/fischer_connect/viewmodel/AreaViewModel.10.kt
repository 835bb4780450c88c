package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class AreaViewModel {

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class DeleteAreaPlanRequested(override val data: Data) : Parcelable, State

        @Parcelize
        data class DeleteProtocolState(
            override val data: Data,
            val protocolId: ProtocolId,
        ) : Parcelable, State

        @Parcelize
        data class DeleteSensorDisc(
            override val data: Data,
            val sensorDiscId: SensorDiscId,
        ) : Parcelable, State

        /**
         * Holds the whole summary item, while DeleteProtocolState keeps only the ProtocolId.
         */
        @Parcelize
        data class DeleteProtocolConfirmation(
            override val data: Data,
            val item: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State

        @Parcelize
        data class EditClosedProtocol(
            override val data: Data,
            val protocolSummaryItem: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State

        @Parcelize
        data class EditProtocol(
            override val data: Data,
            val protocol: CdAssemblyProtocolSummaryItem,
        ) : Parcelable, State
    }
}
