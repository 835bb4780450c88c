/*
 * Requests the area view model can receive from a bottom sheet for picking an area plan. Each
 * request carries an area or room id and executes itself when invoked with a plans repository.
 * Invoking a request suspends while the repository deletes or uploads the plan, then returns the
 * matching event object.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdUploadPlanResponse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.ParcelableEither

sealed interface CanPickAreaPlanBottomSheetRequests : AreaViewModel.Request {
    data class DeleteAreaPlan(
        val id: ParcelableEither<AreaId, RoomId>,
    ) : CanPickAreaPlanBottomSheetRequests {
        /**
         * If removePlan throws, the exception propagates to the caller and no AreaPlanDeleted
         * event is returned.
         */
        suspend operator fun invoke(plansRepository: CmcdPlansRepository): CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted {
            plansRepository.removePlan(id)
            return CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted
        }
    }

    data class UploadAreaPlan(
        val id: ParcelableEither<AreaId, RoomId>,
        val byteArray: ByteArray,
        val mimeType: String
    ) : CanPickAreaPlanBottomSheetRequests {
        /**
         * The uploaded bytes are sent together with their MIME type, and the returned event
         * carries no data from the repository's response.
         */
        suspend operator fun invoke(plansRepository: CmcdPlansRepository): CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded {
            val response: CmcdUploadPlanResponse = plansRepository.uploadAreaPlan(id, byteArray, mimeType)
            return CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded
        }
    }
}
