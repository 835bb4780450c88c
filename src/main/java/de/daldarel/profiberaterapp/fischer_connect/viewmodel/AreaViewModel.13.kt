package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class AreaViewModel {
    /**
     * Each state is parcelized, so every constructor property, including the gateway summary and
     * request error below, must be a type Parcelize can write.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        data class Show(
            override val data: Data,
        ) : State

        @Parcelize
        data class ShowSpotlights(
            override val data: Data,
        ) : State

        @Parcelize
        data class StartIoTBoxCreationProcess(
            override val data: Data,
        ) : State

        /**
         * The gateway summary sits beside data, not inside it, so it is lost once another state
         * replaces this one.
         */
        @Parcelize
        data class ProvisioningInProcess(
            override val data: Data,
            val sensorGatewaySummary: CmSensorGatewaySummaryItem,
        ) : State

        /**
         * The error lives only in this state; moving to any other state drops it.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        @Parcelize
        data class ReloadWashers(
            override val data: Data,
        ) : State

        @Parcelize
        data class ReloadSensors(
            override val data: Data,
        ) : State

        @Parcelize
        data class ReloadProtocols(
            override val data: Data,
        ) : State
    }
}
