package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdAreaViewModel {

    /**
     * Every state overrides data, so each step carries the same Data with it; because State is
     * Parcelable, every field of every state must also be parcelable.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class DeleteFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem
        ) : State

        @Parcelize
        data class DeleteRoom(
            override val data: Data,
            val roomId: RoomId
        ) : State

        @Parcelize
        data class DeleteRoomConfirmation(
            override val data: Data,
            val item: CdRoomListItem
        ) : State

        @Parcelize
        data class DuplicateFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates
        ) : State

        @Parcelize
        data class DuplicateRoom(
            override val data: Data,
            val createDuplicateProps: CreateDuplicateProps<RoomId>
        ) : State
    }
}
