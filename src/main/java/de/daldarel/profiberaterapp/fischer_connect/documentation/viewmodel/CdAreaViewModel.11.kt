package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdAreaViewModel {

    /**
     * Every state is Parcelable, so every property a state holds, including Data and each extra
     * field, must be parcelable too.
     */
    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class MarkRoomAsCheckedConfirmation(override val data: Data, val item: CdRoomListItem) :
            State

        @Parcelize
        data class EditFirestopDocument(
            override val data: Data,
            val firestopNumber: PoiNumber.FireStop,
            val documentId: DocumentId
        ) : State

        /**
         * The id is held as a ParcelableEither of an AreaId or a RoomId.
         */
        @Parcelize
        data class MoveFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem,
            val id: ParcelableEither<AreaId, RoomId>
        ) : State

        @Parcelize
        data class Load(override val data: Data) : State

        @Parcelize
        data class GoToRoot(override val data: Data) : State

        /**
         * Because previousState is itself a State, these wrappers can nest, and data then resolves
         * through every level down to the innermost state that is not a wrapper.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            // Delegates to the wrapped state so the data survives the token refresh
            override val data: Data
                get() = previousState.data
        }
    }
}
