package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdAreaViewModel {

    /**
     * Every variant must supply data and be Parcelable, so each added field, such as RoomId or
     * DocumentId, must be parcelable too.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class Show(override val data: Data) : State

        @Parcelize
        data class Refresh(override val data: Data) : State

        @Parcelize
        data class RoomMarkedAsCheck(
            override val data: Data,
            val roomId: RoomId,
        ) : State

        @Parcelize
        data class OpenRoom(
            override val data: Data,
            val roomId: RoomId,
        ) : State

        @Parcelize
        data class OpenFirestopDocument(
            override val data: Data,
            val firestopDocumentId: DocumentId,
        ) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * Wraps any other State, which is parcelled with it. A denial wrapping a denial nests, and
         * data still resolves through the chain to the first state that is not a denial.
         */
        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {

            // Keeps showing the data of the state that was active before the denial.
            override val data: Data
                get() = previousState.data
        }
    }
}
