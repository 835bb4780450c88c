package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdAreaViewModel {

    /**
     * Sealed, so a when over the state can cover every variant without an else branch. Each
     * variant carries data, so switching state keeps it. Being Parcelable, every property,
     * including Data, RoomId and payload, must be parcelable.
     */
    sealed interface State: FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class ShowSpotlights(override val data: Data): State

        /**
         * Der Blob zum Updaten der Area, als Byte-Array.
         */
        @Parcelize
        data class UploadAreaPlan(override val data: Data, val byteArray: ByteArray): State

        @Parcelize
        data class UpdateRequired(override val data: Data): State

        /**
         * Teil-Update für einen Raum:
         * - [roomId] ist der betroffene Raum,
         * - [payload] sind die gelieferten Daten für diesen Raum.
         */
        @Parcelize
        data class UpdateRoom(override val data: Data, val roomId: RoomId, val payload: CmcdRoomPayload): State
    }
}
