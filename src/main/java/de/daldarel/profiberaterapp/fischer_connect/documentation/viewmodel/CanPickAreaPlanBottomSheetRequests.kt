/*
 * Area-plan repository requests shared by CdAreaViewModel and CdRoomViewModel. Each request names
 * its target as a ParcelableEither of AreaId or RoomId, makes one suspending CmcdPlansRepository
 * call in execute, and then returns the matching completion event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.util.ParcelableEither

sealed interface CanPickAreaPlanBottomSheetRequests : CdAreaViewModel.Request,
    CdRoomViewModel.Request {
    /**
     * Suspends until the repository call returns; if that call throws, the exception reaches the
     * caller and no event is produced.
     */
    suspend fun execute(repository: CmcdPlansRepository): CanPickAreaPlanBottomSheetEvents

    data class UploadAreaPlan(
        val id: ParcelableEither<AreaId, RoomId>,
        val byteArray: ByteArray,
        val mimeType: String
    ) : CanPickAreaPlanBottomSheetRequests {
        /**
         * The narrowed return type pins this request to AreaPlanUploaded, which is reached only
         * after uploadAreaPlan completes.
         */
        override suspend fun execute(repository: CmcdPlansRepository): CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded {
            repository.uploadAreaPlan(id, byteArray, mimeType)

            return CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded
        }
    }

    data class DeleteAreaPlan(
        val id: ParcelableEither<AreaId, RoomId>,
    ) : CanPickAreaPlanBottomSheetRequests {
        /**
         * The AreaPlanDeleted event likewise follows only a completed removePlan call.
         */
        override suspend fun execute(repository: CmcdPlansRepository): CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted {
            repository.removePlan(id)

            return CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted
        }
    }
}
