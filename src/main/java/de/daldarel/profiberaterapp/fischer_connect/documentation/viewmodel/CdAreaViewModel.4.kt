package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

class CdAreaViewModel {

    sealed interface Request : Equatable {

        data class DuplicateRoom constructor(
            val roomId: RoomId,
            val include: List<CmcdDuplicationInclude>,
            val numberOfDuplicates: NumberOfDuplicates,
        ) : Request

        /**
         * areaId is always given. areaOrRoomId picks the target: Left for an area, Right for a
         * room. planId may be null.
         */
        data class LoadCompleteData constructor(
            val siteId: SiteId,
            val areaId: AreaId,
            val areaOrRoomId: Either<AreaId, RoomId>,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
        ) : Request

        /**
         * Same fields as LoadCompleteData but a separate type, so a handler tells the two apart by
         * type and they never compare equal.
         */
        data class RefreshCompleteData constructor(
            val siteId: SiteId,
            val areaId: AreaId,
            val areaOrRoomId: Either<AreaId, RoomId>,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
        ) : Request

        data class UpdateRoom constructor(val roomId: RoomId, val payload: CmcdRoomPayload) : Request

        data class RoomMarkedAsCheck constructor(val roomId: RoomId) : Request

        data class MoveFirestopDocument(
            val item: CdFirestopDocumentSummaryItem,
            val id: ParcelableEither<AreaId, RoomId>
        ) : Request
    }

    /**
     * Represents the current state of [CdAreaViewModel]
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Every state must supply Data, so a wrapping state can show the data of the state it
         * wraps.
         */
        val data: Data

        // Keeps the state shown before the agreement prompt and exposes its data.
        @Parcelize data class AcceptDataProcessingAgreement(val previousState: State) : State {
            /**
             * Computed on each read with no backing field, so it always matches previousState, and
             * Parcelize writes only previousState. A chain of nested wrappers resolves down to the
             * first non-wrapping state.
             */
            override val data: Data
                get() = previousState.data
        }

    }
}
