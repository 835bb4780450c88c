package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomList
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdCreateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdDuplicateRoomResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll

/**
 * Holds the events and the effect pipeline for one area screen; it keeps no state of its own.
 */
object CdAreaViewModel {
    sealed interface Event {
        sealed interface Data : Event {
            /**
             * The plan and the firestop summary are nullable, so an area can load with rooms but
             * without either one. The room list itself is never null.
             */
            data class CompleteDataLoaded(
                val areaPlan: AreaPlan?,
                val rooms: CdRoomList,
                val cdFirestopDocumentSummary: CdFirestopDocumentSummary?,
            ) : Data

            data class MarkRoomAsChecked(
                val roomId: RoomId,
            ) : Data

            data class RoomDeleted(
                val roomId: RoomId,
            ) : Data

            data class RoomCreated(
                val cmcdCreateRoomResponse: CmcdCreateRoomResponse,
            ) : Data

            data class RoomDuplicated(
                val cmcdDuplicateRoomResponse: CmcdDuplicateRoomResponse,
            ) : Data

            /**
             * RoomUpdated, CacheCleared and FirestopDocumentMoved carry no data, so handlers get
             * only the signal that the action finished.
             */
            object RoomUpdated : Data

            object CacheCleared : Data

            data class FirestopLabelDeleted(
                val firestopNumber: PoiNumber.FireStop,
            ) : Data

            data class FirestopDocumentCreated(
                val id: CmcdCreateId,
            ) : Data

            data class FirestopDocumentDeleted(
                val documentId: DocumentId,
            ) : Data

            object FirestopDocumentMoved : Data

            /**
             * One duplication can yield several document ids, which is why this holds a list.
             */
            data class FirestopDocumentDuplicated(
                val documentIds: List<DocumentId>,
            ) : Data
        }
    }

    /**
     * Failures are passed to Error.from through the errorHandler instead of being thrown to the
     * collector.
     */
    fun effects(
        request: Request,
        cdFirestopRepository: CdFirestopRepository,
        cmcdPlansRepository: CmcdPlansRepository,
        cdRoomsRepository: CdRoomsRepository,
        cmcdRoomsRepository: CmcdRoomsRepository,
        cmcdSitesRepository: CmcdSitesRepository,
    ): Flow<*> =
        infallibleFlow(
            errorHandler = Error.Companion::from,
        ) {
            // load takes the repositories in a different order than this function lists them.
            emitAll(
                load(
                    request,
                    cmcdPlansRepository,
                    cmcdRoomsRepository,
                    cdFirestopRepository,
                    cdRoomsRepository,
                ),
            )
        }
}
