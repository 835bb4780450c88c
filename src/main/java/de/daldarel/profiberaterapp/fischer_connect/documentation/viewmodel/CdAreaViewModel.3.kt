package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

class CdAreaViewModel {

    /**
     * Every request must be Equatable; the data classes below compare by all their constructor
     * values, so two requests for the same room and payload are equal.
     */
    sealed interface Request : Equatable {

        data class DeleteRoom(val roomId: RoomId) : Request

        data class CreateRoom(val areaId: AreaId, val payload: CmcdRoomPayload) : Request

        // Equality is based on the class only
        object ClearCache : Request, Equatable by ClassEquatable(ClearCache::class)

        data class DeleteFirestopDocument(val item: CdFirestopDocumentSummaryItem) : Request

        /**
         * Equality covers both the item and the count, so the same document with a different
         * number of duplicates is a different request.
         */
        data class DuplicateFirestopDocument(
            val item: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates
        ) : Request
    }

    /**
     * Because these are sealed, a new subtype breaks exhaustive when expressions until it is
     * handled.
     */
    sealed interface Event {

        sealed interface Ui : Event {

            data class OpenRoom(val item: CdRoomListItem) : Ui

            data class RoomMarkedAsChecked(val item: CdRoomListItem) : Ui

            /**
             * Stateless events are objects, so every occurrence is the same instance.
             */
            object ReturnedFromBackStack : Ui

            object QuestionMarkMenuIconPressed : Ui

            object SetMarkerClicked : Ui

            data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : Ui

            data class SetCurrentTabIndex(val index: Int) : Ui

            data class OpenFirestopDocument(val firestopDocumentId: DocumentId) : Ui

            object RefreshFirestop : Ui

            data class UpdateRoom(val roomId: RoomId, val payload: CmcdRoomPayload) : Ui
        }
    }
}
