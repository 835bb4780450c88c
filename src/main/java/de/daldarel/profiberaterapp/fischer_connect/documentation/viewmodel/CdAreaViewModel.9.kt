package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import arrow.core.left
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Groups the states of the area screen. Each state declares the requests it triggers and the
 * navigation it causes.
 */
object CdAreaViewModel {

    // region [states]
    @Parcelize
    @Immutable
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every state carries the full screen data, so moving between states keeps site, area,
         * plan and role unchanged.
         */
        val data: Data

        override fun requests(): Set<Request> {
            // Every branch yields at most one request, and the trailing let/elvis turns it into a
            // one-element set or an empty set, so states that only display or navigate emit
            // nothing.
            return when (this) {
                is Load -> {
                    // The area id is passed twice, once raw and once wrapped as the Left side of
                    // an Either, because the request takes both forms.
                    Request.LoadCompleteData(
                        data.siteId,
                        data.areaId,
                        AreaId(data.areaId).left(),
                        data.planId,
                        data.siteRole,
                    )
                }

                is Refresh -> {
                    // This takes the same arguments as Load and differs only in the request type,
                    // so the two must be kept in step.
                    Request.RefreshCompleteData(
                        data.siteId,
                        data.areaId,
                        AreaId(data.areaId).left(),
                        data.planId,
                        data.siteRole
                    )
                }

                is UploadAreaPlan -> {
                    // Without an area plan there is nothing to upload
                    data.areaMapState.areaPlan?.let {
                        // This is null when the area map has no plan, so the upload state then
                        // emits no request and the picked bytes are not sent.
                        CanPickAreaPlanBottomSheetRequests.UploadAreaPlan(
                            areaId = ParcelableEither.Left(AreaId(data.areaId)),
                            byteArray = this.byteArray,
                            mimeType = it.mimeType
                        )
                    }
                }

                is AcceptDataProcessingAgreement -> DocumentationRequest.AcceptProcessingAgreement

                is DeleteAreaPlan -> {
                    // The area is wrapped as the Left side of a ParcelableEither, the same form
                    // the upload request uses.
                    CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan(
                        areaId = ParcelableEither.Left(AreaId(data.areaId))
                    )
                }

                is ClearCache -> {
                    Request.ClearCache
                }

                is CreateRoom -> {
                    Request.CreateRoom(data.areaId, this.payload)
                }

                is DuplicateRoom -> {
                    // The room id is unwrapped from its id type, and properties and the duplicate
                    // count come from the same props object.
                    Request.DuplicateRoom(
                        roomId = this.createDuplicateProps.id.value,
                        properties = this.createDuplicateProps.properties,
                        duplicates = this.createDuplicateProps.duplicates
                    )
                }

                is UpdateRoom -> {
                    Request.UpdateRoom(this.roomId, this.payload)
                }

                is DeleteRoom -> {
                    Request.DeleteRoom(this.roomId)
                }

                is RoomMarkedAsCheck -> {
                    Request.RoomMarkedAsCheck(this.roomId)
                }

                is DuplicateFirestopDocument -> {
                    Request.DuplicateFirestopDocument(this.item, this.numberOfDuplicates)
                }

                is DeleteFirestopDocument -> {
                    Request.DeleteFirestopDocument(this.item)
                }

                is MoveFirestopDocument -> {
                    Request.MoveFirestopDocument(this.item, this.id)
                }

                is Show,
                is OpenRoom,
                is OpenFirestopDocument,
                is CreateFirestopLabel,
                is CreateFirestopDocument,
                is EditFirestopDocument,
                is DeleteRoomConfirmation,
                is MarkRoomAsCheckedConfirmation,
                is ShowRequestError,
                is InvalidatedAccessToken,
                is GoToRoot,
                is AskForDelete,
                is ProcessingAgreementDenied,
                is UpdateRequired,
                is DeleteAreaPlanRequested,
                is ShowSpotlights,
                is Close -> null
            }?.let { setOf<Request>(it) } ?: emptySet()
        }

        /**
         * Only states that open another screen or leave this one return an action. All others
         * return null and stay on this screen.
         */
        override fun getNavigationAction(): NavigationAction? {
            // Like requests(), this when has no else branch, so every new State subtype must be
            // listed here or the build fails.
            return when (this) {
                is CreateFirestopDocument -> Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            firestopDocumentId = null,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            areaId = ParcelableEither.Left(AreaId(this.data.areaId)),
                            creatingNewDocument = true,
                            parentName = this.data.name.toParentName()
                        )
                    )
                ).push

                is CreateFirestopLabel -> Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            firestopDocumentId = null,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            areaId = ParcelableEither.Left(AreaId(this.data.areaId)),
                            creatingNewDocument = false,
                            parentName = this.data.name.toParentName()
                        ),
                        poi = this.poi
                    )
                ).push

                is EditFirestopDocument -> Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            firestopDocumentId = this.documentId,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            areaId = ParcelableEither.Left(AreaId(this.data.areaId)),
                            creatingNewDocument = true,
                            parentName = this.data.name.toParentName()
                        )
                    )
                ).push

                is OpenRoom -> {
                    // Markers are cleared before the area map is handed on, so the room screen
                    // never starts with this area's markers.
                    Screens.CdRoom(
                        CdRoomViewModel.State.Data(
                            false,
                            siteId = this.data.siteId,
                            areaId = this.data.areaId,
                            roomId = this.roomId,
                            planId = this.data.planId,
                            siteRole = this.data.siteRole,
                            areaMapState = this.data.areaMapState.updateMarkers(emptyList()),
                        )
                    ).push
                }

                is OpenFirestopDocument -> Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            firestopDocumentId = this.firestopDocumentId,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            areaId = ParcelableEither.Left(AreaId(this.data.areaId)),
                            creatingNewDocument = true,
                            areaMapState = this.data.areaMapState.updateMarkers(emptyList()),
                            locationsMapState = this.data.areaMapState.updateMarkers(emptyList()),
                            parentName = this.data.name.toParentName()
                        )
                    )
                ).push

                is GoToRoot -> NavigationAction.GoToRoot
                is Close -> NavigationAction.GoBack
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()

                is Show,
                is Load,
                is Refresh,
                is UploadAreaPlan,
                is ShowRequestError,
                is DeleteAreaPlan,
                is AcceptDataProcessingAgreement,
                is AskForDelete,
                is ProcessingAgreementDenied,
                is DeleteAreaPlanRequested,
                is ShowSpotlights,
                is ClearCache,
                is CreateRoom,
                is UpdateRoom,
                is DuplicateRoom,
                is DeleteRoomConfirmation,
                is DeleteRoom,
                is MarkRoomAsCheckedConfirmation,
                is RoomMarkedAsCheck,
                is DuplicateFirestopDocument,
                is DeleteFirestopDocument,
                is MoveFirestopDocument -> null
            }
        }

        /**
         * This is the state that actually emits the delete request for the current area's plan.
         */
        @Parcelize
        data class DeleteAreaPlan(override val data: State.Data) : State, Parcelable

        /**
         * This only marks that deletion was asked for. It emits no request and no navigation, so
         * nothing is deleted until the state moves on to DeleteAreaPlan.
         */
        @Parcelize
        data class DeleteAreaPlanRequested(override val data: State.Data) : State
    }
}
