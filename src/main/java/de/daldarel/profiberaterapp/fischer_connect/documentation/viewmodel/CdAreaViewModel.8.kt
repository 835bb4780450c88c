package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Groups the state types of the area screen, whose transitions are computed in reduce.
 */
internal object CdAreaViewModel {

    /**
     * Every state is Parcelable, so anything a state holds, including Data, must be Parcelable
     * too. reduce returns a new state and does not change the current one.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Snapshot shared by every state and rebuilt with copy on each transition. index is the
         * selected tab. firestopState.isRefreshing is set by RefreshFirestop and cleared only when
         * CompleteDataLoaded arrives, so a load that never completes leaves it true.
         */
        @Parcelize
        data class Data(
            val index: Int,
            val siteId: SiteId,
            val siteName: Name,
            val areaId: AreaId,
            val areaName: Name,
            val planId: PlanId?,
            val role: CmcdSiteRole,
            val areaMapState: AreaMapState,
            val roomsState: RoomsState,
            val firestopState: ChildState.FirestopState,
            val hierarchy: List<CmcdSiteHierarchyArea>,
            val bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets>
        ) : Parcelable

        // Maps each incoming event to the next state.
        override fun reduce(event: Event): State {
            // In the processing-agreement-denied state, every event is handed to
            // onProcessingAgreementDeniedState and never reaches the when below. The three lambdas
            // build the load, go-to-root and close states for the outcomes handled there, and only
            // the chosen one is invoked.
            if (this is ProcessingAgreementDenied) return onProcessingAgreementDeniedState(
                event,
                {
                    // Load reuses the data held by the denied state, so tab index and sheet state
                    // survive the reload.
                    Load(
                        data = data,
                    )
                },
                {
                    // GoToRoot and Close likewise carry the current data unchanged.
                    GoToRoot(data)
                },
                {
                    Close(data = data)
                }
            )

            // This when is used as an expression and has no else branch, so it must cover every
            // Event. A new event type will not compile until it gets a branch here.
            return when (event) {
                is CommonDocumentationEvent -> onConstructionDocumentationEvent(
                    event,
                    this,
                    { Show(it) },
                    GoToRoot(data),
                    { Load(data) }
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> {
                        // A repeat of this event while already in InvalidatedAccessToken returns
                        // the state saved when it first arrived instead of wrapping again. This
                        // keeps the chain at most one level deep.
                        if (this is InvalidatedAccessToken) this.previousState
                        else InvalidatedAccessToken(previousState = this)
                    }

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data = data)
                    is RequestErrorEvent.RequestError -> ShowRequestError(
                        data = data,
                        requestErrorContent = RequestErrorContent.SimpleRequestError(
                            exception = event.exception,
                        )
                    )
                }

                is Event.Ui.SetCurrentTabIndex -> Show(data = data.copy(index = event.index))

                is Event.Data.CompleteDataLoaded -> Show(
                    data =
                    data.copy(
                        areaMapState = asShow(
                            areaPlan = event.areaPlan,
                            showAction = { event.cdFirestopDocumentSummary },
                        ),
                        roomsState = data.roomsState.copy(
                            rooms = event.rooms,
                        ),
                        firestopState = data.firestopState.copy(
                            cdFirestopDocumentSummary = event.cdFirestopDocumentSummary,
                            isRefreshing = false,
                        )
                    )
                )

                is Event.Ui.AddProtocolNavigationAction -> Show(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isOpen = true,
                            sheet = event.areaViewBottomSheetLayout
                        )
                    )
                )

                is Event.Ui.CreateFirestopLabel -> CreateFirestopLabel(data)
                is Event.Data.FirestopLabelDeleted -> Refresh(data = data)

                is Event.Ui.AreaPlanPickerCanceled -> Show(data = data)
                is Event.Ui.SetMarkerClicked -> Show(
                    data = data.copy(
                        areaMapState = asSetMarker(
                            areaMapState = data.areaMapState,
                            areaPlanMarker = AreaPlanMarker.Firestop(null)
                        )
                    )
                )

                is Event.Ui.OkSetMarkerClicked -> CreateFirestopLabel(
                    data,
                    planPosition = event.poi
                )

                is Event.Ui.CancelSetMarkerClicked -> Show(
                    data = data.copy(
                        areaMapState = data.areaMapState.asShow(),
                    )
                )

                is Event.Ui.FirestopMarkerClicked -> EditFirestopDocument(
                    data = data,
                    constructionDocumentNumber = event.number,
                    firestopDocumentId = event.documentId,
                )

                is Event.Ui.ReturnedFromBackStack -> Load(
                    data = data,
                )

                is Event.Ui.BackPressed -> ClearCache(data = data)

                //AreaPlanPicker
                is CanPickAreaPlanBottomSheetEvents.OpenBottomSheet -> Show(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isOpen = true
                        )
                    )
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanPicked -> UploadAreaPlan(
                    data = data.copy(
                        areaMapState = asShow(
                            areaPlan = event.areaPlan,
                            showAction = { data.firestopState.cdFirestopDocumentSummary },
                        ),
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isOpen = false
                        ),
                    ),
                    areaPlanInputStream = event.byteArray,
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded -> Show(data = data)

                is CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan -> DeleteAreaPlanRequested(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isOpen = false
                        )
                    )
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted -> Show(
                    data = data.copy(
                        areaMapState = AreaMapState.NoPlan
                    )
                )

                is CanPickAreaPlanBottomSheetEvents.CloseBottomSheet -> Show(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isOpen = false
                        )
                    )
                )

                // These events are matched by equality without is. Cancel keeps data unchanged.
                // The bottom sheet was already closed when DeleteAreaPlanRequested was entered.
                Event.Ui.DeleteAreaPlanRequestCanceled -> Show(data = data)
                // The plan is cleared locally to AreaMapState.NoPlan only once AreaPlanDeleted
                // arrives, not at this point.
                Event.Ui.DeleteAreaPlanRequestConfirmed -> DeleteAreaPlan(data = data)
                is Event.Data.CacheCleared -> Close(data = data)

                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data = data)
                is Event.Ui.CloseSpotLight -> Show(data = data)
                is Event.Ui.RefreshFirestop -> Refresh(
                    data = data.copy(
                        firestopState = data.firestopState.copy(
                            isRefreshing = true,
                        )
                    )
                )

                is Event.Ui.CreateRoom -> CreateRoom(
                    data = data,
                    payload = event.payload,
                )

                is Event.Ui.DuplicateRoom -> DuplicateRoom(
                    data = data,
                    createDuplicateProps = event.createDuplicateProps,
                )

                is Event.Data.RoomDuplicated -> Load(data = data)
                is Event.Data.RoomCreated -> Load(data = data)

                is Event.Ui.ConfirmDeleteRoom -> DeleteRoomConfirmation(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            deleteDialogState = ConfirmationAlertDialogState.Showing,
                        )
                    ),
                    item = event.item,
                )

                is Event.Ui.DeleteRoomConfirmed -> DeleteRoom(
                    data = data,
                    roomId = event.item.id,
                )

                is Event.Ui.RoomMarkedAsChecked -> MarkRoomAsCheckedConfirmation(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            markCheckedDialogState = ConfirmationAlertDialogState.Showing,
                        )
                    ),
                    item = event.item,
                )

                is Event.Ui.MarkRoomAsCheckedConfirmed -> RoomMarkedAsCheck(
                    data = data,
                    roomId = event.item.id,
                )

                is Event.Data.RoomDeleted -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            rooms = data.roomsState.filterRoom(event.roomId)
                        )
                    )
                )

                is Event.Data.MarkRoomAsChecked -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            rooms = data.roomsState.filterRoom(event.roomId)
                        )
                    )
                )

                is Event.Ui.DeleteRoomCanceled -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            deleteDialogState = ConfirmationAlertDialogState.Hidden,
                        )
                    )
                )

                is Event.Ui.MarkRoomAsCheckedCanceled -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            markCheckedDialogState = ConfirmationAlertDialogState.Hidden,
                        )
                    )
                )

                is Event.Ui.UpdateRoom -> UpdateRoom(
                    data = data,
                    roomId = event.roomId,
                    payload = event.payload,
                )

                // A room update reloads all data, while RoomDeleted and MarkRoomAsChecked only
                // filter the room out of the local list.
                Event.Data.RoomUpdated -> Load(data = data)
                is Event.Ui.OpenRoom -> OpenRoom(
                    data = data,
                    roomId = event.item.id,
                )

                is Event.Ui.OpenFirestopDocument -> OpenFirestopDocument(
                    data = data,
                    id = event.firestopDocumentId,
                )

                // Unlike CreateFirestopLabel, this carries no plan position.
                Event.Ui.CreateFirestopDocument -> CreateFirestopDocument(data)
                // Creating a firestop document closes this screen instead of reloading, unlike
                // duplicate, move and delete.
                Event.Data.FirestopDocumentCreated -> Close(data = data)
                is Event.Ui.DuplicateFirestopDocument -> DuplicateFirestopDocument(
                    data = data,
                    item = event.item,
                    numberOfDuplicates = event.numberOfDuplicates,
                )

                // Duplicating reloads instead of patching the list locally, unlike
                // FirestopDocumentDeleted, which filters by documentId.
                Event.Data.FirestopDocumentDuplicated -> Load(data = data)

                is Event.Ui.DeleteFirestopDocument -> DeleteFirestopDocument(
                    data = data,
                    item = event.item
                )

                is Event.Data.FirestopDocumentDeleted -> Show(
                    data = data.copy(
                        firestopState = data.firestopState.filterFirestopDocument(documentId = event.documentId)
                    )
                )

                is Event.Ui.MoveFirestopDocument -> MoveFirestopDocument(
                    data = data,
                    item = event.item,
                    newPositionInTable = event.id,
                )

                // A move triggers a full reload, so the new table order comes from the load and
                // not from local data.
                Event.Data.FirestopDocumentMoved -> Load(data = data)
            }
        }
    }
}
