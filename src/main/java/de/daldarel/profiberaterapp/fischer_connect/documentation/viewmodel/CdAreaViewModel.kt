/*
 * Runs an area screen as a state machine. User actions and load results arrive as events, and
 * reduce turns each event plus the current state into a new state. Each state names at most one
 * request and at most one navigation target. The effects function runs a request through
 * handleCdAreaRequest with the screen's repositories and emits the resulting events back, turning
 * failures into Error events instead of exceptions. Every state carries the same Data record, so
 * screen content survives Load, Show, dialogs and error wrappers; a typical cycle is Load, then
 * LoadCompleteData, then CompleteDataLoaded, then Show.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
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
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import kotlinx.parcelize.Parcelize
import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickAreaPlanSheet
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummary
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import androidx.compose.runtime.Immutable
import arrow.core.left
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.pelnora.common.feedbacksystem.NavigationAction
import android.os.Parcel

/**
 * Namespace only: it holds no fields, so all screen state lives in the State values passed through
 * reduce.
 */
object CdAreaViewModel {
    /**
     * Events come from two sources. Data events report the outcome of a request run by effects,
     * and Ui events report user actions. reduce also matches Error, CommonDocumentationEvent and
     * the area plan picker events, so those are Event subtypes as well.
     */
    sealed interface Event {
        sealed interface Data : Event {
            /**
             * reduce turns this into Show. The area plan is shown with markers built from the
             * firestop summary items, and the room list and firestop summaries are replaced.
             * isRefreshing is reset to false, which ends a refresh started by RefreshFirestop. A
             * null summary reaches asMarkers as a null list through the safe call.
             */
            data class CompleteDataLoaded(
                val areaPlan: AreaPlan?,
                val rooms: CdRoomList,
                val cdFirestopDocumentSummary: CdFirestopDocumentSummary?,
            ) : Data

            /**
             * Handled locally: reduce removes the room with this id from the room list through
             * filterRoom and shows the result, without a new load request.
             */
            data class MarkRoomAsChecked(
                val roomId: RoomId,
            ) : Data

            /**
             * Handled like MarkRoomAsChecked: the room is filtered out of the current list and
             * Show is entered, so no reload is made.
             */
            data class RoomDeleted(
                val roomId: RoomId,
            ) : Data

            /**
             * reduce does not read the response and enters Load, so the new room appears only
             * after LoadCompleteData returns fresh data.
             */
            data class RoomCreated(
                val cmcdCreateRoomResponse: CmcdCreateRoomResponse,
            ) : Data

            /**
             * As with RoomCreated, the response is not read; reduce enters Load to fetch the full
             * area data again.
             */
            data class RoomDuplicated(
                val cmcdDuplicateRoomResponse: CmcdDuplicateRoomResponse,
            ) : Data

            /**
             * Leads to Load, which reloads everything after an UpdateRoom request.
             */
            object RoomUpdated : Data

            /**
             * Last step of the back path: BackPressed enters the ClearCache state, whose
             * ClearCache request is answered with this event, and reduce then enters Close, which
             * navigates back.
             */
            object CacheCleared : Data

            /**
             * Leads to Refresh, which issues RefreshCompleteData rather than LoadCompleteData.
             */
            data class FirestopLabelDeleted(
                val firestopNumber: PoiNumber.FireStop,
            ) : Data

            /**
             * reduce enters Close, so this screen is left once the document has been created.
             */
            data class FirestopDocumentCreated(
                val id: CmcdCreateId,
            ) : Data

            /**
             * Removes the document locally through filterFirestopDocument and shows the result;
             * the area map state is passed on as it was.
             */
            data class FirestopDocumentDeleted(
                val documentId: DocumentId,
            ) : Data

            /**
             * Leads to Load, so the area data is fetched again after a move.
             */
            object FirestopDocumentMoved : Data

            /**
             * The ids are not read; reduce enters Load.
             */
            data class FirestopDocumentDuplicated(
                val documentIds: List<DocumentId>,
            ) : Data
        }

        /**
         * User actions. Most map to a dedicated state whose requests() or navigationAction does
         * the work, while dialog, tab and bottom sheet events only change Data and stay in Show.
         */
        sealed interface Ui : Event {


            /**
             * Navigation zum Hinzufügen eines Protokolls.
             *
             * @property areaViewBottomSheetLayout Anzuzeigendes Bottom Sheet.
             */
            data class AddProtocolNavigationAction(
                val areaViewBottomSheetLayout: CdAreaViewModalSheets,
            ) : Ui


            /** Die Auswahl eines Bildes für den Bereichsplan wurde abgebrochen. */
            object AreaPlanPickerCanceled : Ui

            /** Benutzer drückt Zurück. */
            object BackPressed : Ui

            /** Abbruch der POI Platzierung auf dem Plan. */
            object CancelSetMarkerClicked : Ui

            /** Schließt das Spotlight. */
            object CloseSpotLight : Ui

            /** Fordert die Bestätigung zum Löschen des Raumes [item] an. */
            data class ConfirmDeleteRoom(val item: CdRoomListItem) : Ui

            /** Legt ein neues Brandschutz-Dokument an. */
            object CreateFirestopDocument : Ui

            /** Legt ein neues Brandschutz-Label an. */
            object CreateFirestopLabel : Ui

            /** Erstellt einen neuen Raum mit den [payload] Parametern. */
            data class CreateRoom(val payload: CmcdRoomPayload) : Ui

            /** Bricht den Löschvorgang für einen Bereichsplan ab. */
            object DeleteAreaPlanRequestCanceled : Ui

            /** Löscht den selektierten Bereichsplan. */
            object DeleteAreaPlanRequestConfirmed : Ui

            /** Löscht das Brandschutz-Dokument [item]. */
            data class DeleteFirestopDocument(val item: CdFirestopDocumentSummaryItem) : Ui

            /** Wird ausgelöst, wenn der Löschvorgang eines Raumes abgebrochen wird. */
            object DeleteRoomCanceled : Ui

            /** Löscht den selektierten Raum. */
            data class DeleteRoomConfirmed(val item: CdRoomListItem) : Ui

            /** Dupliziert [item] [numberOfDuplicates]-mal. */
            data class DuplicateFirestopDocument(
                val item: CdFirestopDocumentSummaryItem,
                val numberOfDuplicates: NumberOfDuplicates,
            ) : Ui

            /**
             * Dupliziert einen Raum.
             *
             * @property createDuplicateProps Parameter für das Duplizieren.
             */
            data class DuplicateRoom(
                val createDuplicateProps: CreateDuplicateProps<RoomId>,
            ) : Ui

            /** Klick auf den Marker des Brandschutz-POIs [documentId]. **/
            data class FirestopMarkerClicked(
                val documentId: DocumentId,
                val number: PoiNumber.FireStop,
            ) : Ui

            /** Das Markieren eines Raumes als geprüft wurde abgebrochen. */
            object MarkRoomAsCheckedCanceled : Ui

            /** Markiert den Raum [item] als geprüft. */
            data class MarkRoomAsCheckedConfirmed(val item: CdRoomListItem) : Ui

            /** Verschiebt [item] in den Bereich oder Raum [id]. */
            data class MoveFirestopDocument(
                val item: CdFirestopDocumentSummaryItem,
                val id: ParcelableEither<AreaId, RoomId>,
            ) : Ui

            /**
             * Becomes the OpenRoom state, whose navigationAction pushes the room screen with this
             * room's id and the area map with its markers cleared.
             */
            data class OpenRoom(val item: CdRoomListItem) : Ui

            /**
             * This only asks for confirmation: reduce sets markFloorCheckedAlertDialogState to
             * Showing and enters MarkRoomAsCheckedConfirmation. The request is sent only after
             * MarkRoomAsCheckedConfirmed.
             */
            data class RoomMarkedAsChecked(val item: CdRoomListItem) : Ui

            /**
             * Enters Load, so the complete area data is requested again.
             */
            object ReturnedFromBackStack : Ui

            /**
             * Enters ShowSpotlights; CloseSpotLight returns to Show with unchanged data.
             */
            object QuestionMarkMenuIconPressed : Ui

            /**
             * Switches the area map into marker placement with AreaPlanMarker.Firestop(null).
             * OkSetMarkerClicked or CancelSetMarkerClicked ends this mode, and the cancel path
             * restores the plain asShow map.
             */
            object SetMarkerClicked : Ui

            /**
             * Carries the picked location into CreateFirestopLabel, whose navigation opens the
             * edit screen as not editable and passes this location on as poi.
             */
            data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : Ui

            /**
             * Stored as pageIndex without any range check; the value is used as given.
             */
            data class SetCurrentTabIndex(val index: Int) : Ui

            /**
             * Enters OpenFirestopDocument, whose navigation opens the edit screen for this id as
             * editable, with both map states stripped of markers.
             */
            data class OpenFirestopDocument(val firestopDocumentId: DocumentId) : Ui

            /**
             * reduce sets isRefreshing to true and enters Refresh; only a later CompleteDataLoaded
             * sets the flag back to false.
             */
            object RefreshFirestop : Ui

            /**
             * Enters the UpdateRoom state, which sends Request.UpdateRoom; the answering
             * RoomUpdated event reloads the area.
             */
            data class UpdateRoom(val roomId: RoomId, val payload: CmcdRoomPayload) : Ui

        }
    }

    /**
     * Failures are passed to Error.factory instead of being thrown to the collector.
     */
    fun effects(
        request: Request,
        cdFirestopRepository: CdFirestopRepository,
        cmcdPlansRepository: CmcdPlansRepository,
        cdRoomsRepository: CdRoomsRepository,
        cmcdRoomsRepository: CmcdRoomsRepository,
        cmcdSitesRepository: CmcdSitesRepository,
    ): InfallibleFlow<Event> =
        infallibleFlow(
            recover = Error.Companion::factory,
        ) {
            // handleCdAreaRequest takes the repositories in a different order than this function
            // lists them.
            handleCdAreaRequest(
                this,
                request,
                cmcdPlansRepository,
                cmcdRoomsRepository,
                cdFirestopRepository,
                cdRoomsRepository,
            )
        }

    /**
     * Requests are built only in requests(), with at most one per state, and are then handed to
     * effects for execution.
     */
    sealed interface Request : Equatable {

        data class DeleteRoom(val roomId: RoomId) : Request

        /**
         * areaId comes from the current Data and payload from the Ui.CreateRoom event.
         */
        data class CreateRoom(val areaId: AreaId, val payload: CmcdRoomPayload) : Request

        // Equality is based on the class only
        object ClearCache : Request, Equatable by ClassEquatable(ClearCache::class)

        data class DeleteFirestopDocument(val item: CdFirestopDocumentSummaryItem) : Request

        data class DuplicateFirestopDocument(
            val item: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates
        ) : Request

        /**
         * Built from CreateDuplicateProps: id becomes roomId, properties becomes include, and
         * duplicates becomes numberOfDuplicates.
         */
        data class DuplicateRoom constructor(
            val roomId: RoomId,
            val include: List<CmcdDuplicationInclude>,
            val numberOfDuplicates: NumberOfDuplicates,
        ) : Request

        /**
         * Sent by the Load state. requests() always fills areaOrRoomId with the area id as Left,
         * rebuilt from areaId.value, so this screen never targets a room here.
         */
        data class LoadCompleteData constructor(
            val siteId: SiteId,
            val areaId: AreaId,
            val areaOrRoomId: Either<AreaId, RoomId>,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
        ) : Request

        /**
         * Sent by the Refresh state with the same field values Load would send; only the request
         * type tells the two apart.
         */
        data class RefreshCompleteData constructor(
            val siteId: SiteId,
            val areaId: AreaId,
            val areaOrRoomId: Either<AreaId, RoomId>,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
        ) : Request

        data class UpdateRoom constructor(val roomId: RoomId, val payload: CmcdRoomPayload) : Request

        /**
         * Sent after the user confirms the mark-checked dialog; its answer, MarkRoomAsChecked,
         * removes the room from the local list.
         */
        data class RoomMarkedAsCheck constructor(val roomId: RoomId) : Request

        /**
         * id is the target area or room; it is passed unchanged from the Ui event through the
         * MoveFirestopDocument state.
         */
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
         * Every state exposes the screen data. The wrappers AcceptDataProcessingAgreement,
         * InvalidatedAccessToken and ProcessingAgreementDenied read it from their previous state
         * instead of holding their own copy.
         */
        val data: Data

        // Keeps the state shown before the agreement prompt and exposes its data.
        @Parcelize data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * Reached from BackPressed; its ClearCache request is answered with CacheCleared, which
         * leads to Close.
         */
        @Parcelize
        data class ClearCache(override val data: Data) : State

        /**
         * Its navigationAction is GoBack; it sends no request.
         */
        @Parcelize
        data class Close(
            override val data: Data,
        ) : State

        /**
         * Holds a sensor disc id; this state sends no request and has no navigation action.
         */
        @Parcelize
        data class AskForDelete(
            override val data: Data,
            val sensorDiscId: SensorDiscId
        ) : State

        /**
         * Navigation opens the edit screen with no document id and as editable, targeting the
         * current area as Left.
         */
        @Parcelize
        data class CreateFirestopDocument(
            override val data: Data,
        ) : State

        /**
         * poi is null when this state comes from the CreateFirestopLabel event and set when it
         * comes from OkSetMarkerClicked. In both cases the edit screen opens as not editable.
         */
        @Parcelize
        data class CreateFirestopLabel(
            override val data: Data,
            val poi: CmcdPlanLocation? = null,
        ) : State

        /**
         * Sends Request.CreateRoom for the current area; the answering RoomCreated event reloads.
         */
        @Parcelize
        data class CreateRoom(
            override val data: Data,
            val payload: CmcdRoomPayload
        ) : State

        /**
         * Shared screen content carried by every state and replaced through copy in reduce.
         * pageIndex starts at 0, the map starts with NoPlan, and the bottom sheet starts hidden
         * with the area plan picker sheet selected.
         */
        @Parcelize
        data class Data(
            val pageIndex: Int = 0,
            val siteId: SiteId,
            val siteName: Name,
            val areaId: AreaId,
            val name: Name,
            val planId: PlanId? = null,
            val siteRole: CmcdSiteRole,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val roomsState: RoomsState = RoomsState(),
            val firestopState: ChildState.FirestopState = ChildState.FirestopState(),
            val areas: List<CmcdSiteHierarchyArea> = emptyList(),
            val bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets> = BottomSheetLayoutState(
                false,
                CanPickAreaPlanSheet.PickAreaPlanSheet
            )
        ) : Parcelable {

            /**
             * Base for per-tab states; each subclass overrides confirmationAlertDialogState with
             * its own constructor parameter, which also defaults to Hidden.
             */
            sealed class ChildState : Parcelable {

                open val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden

                /**
                 * Firestop tab state. firestopDocumentSummaries is null until the first
                 * CompleteDataLoaded, and again whenever that event carries null.
                 */
                @Parcelize
                data class FirestopState(
                    val firestopDocumentSummaries: CdFirestopDocumentSummary? = null,
                    val isRefreshing: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
                ) : ChildState() {

                    // Drops the document with the given id from the summary items.
                    fun filterFirestopDocument(firestopDocumentId: DocumentId): FirestopState {
                        // A null summary stays null because of the safe call. Every item whose id
                        // matches is removed, so items with ids 1, 2 and 3 filtered by id 2 leave
                        // 1 and 3. isRefreshing and the dialog state are kept.
                        return copy(
                            firestopDocumentSummaries = firestopDocumentSummaries?.copy(
                                items = firestopDocumentSummaries.items.filterNot {
                                    it.id == firestopDocumentId
                                }
                            )
                        )
                    }
                }

                /**
                 * protocols has no default, so it must always be passed, even as null.
                 */
                @Parcelize
                data class AssemblyProtocolState(
                    val protocols: CdAssemblyProtocolSummary?,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
                ) : ChildState()

                /**
                 * Both the summary list and the loading flag have defaults, null and false, so a
                 * bare constructor call is valid.
                 */
                @Parcelize
                data class SensorGatewayState(
                    val sensorGatewaySummaries: List<CmSensorGatewaySummaryItem>? = null,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState =
                        ConfirmationAlertDialogState.Hidden,
                ) : ChildState()

                @Parcelize
                data class WasherState(
                    val washers: CmSensorDiscSummary? = null,
                    val showLoadingIndicator: Boolean = false,
                    override val confirmationAlertDialogState: ConfirmationAlertDialogState =
                        ConfirmationAlertDialogState.Hidden,
                ) : ChildState()
            }

            /**
             * Room tab state with two separate dialog flags: confirmationAlertDialogState for
             * deleting a room and markFloorCheckedAlertDialogState for marking one as checked. The
             * default list uses CmcdSiteRole.FALLBACK, and that is the siteRole the edit-screen
             * navigations read until data has loaded.
             */
            @Parcelize
            data class RoomsState(
                val roomList: CdRoomList = CdRoomList(CmcdSiteRole.FALLBACK, emptyList()),
                val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                val markFloorCheckedAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            ) : Parcelable {

                // Returns the room list without the room with the given id.
                fun filterRoom(roomId: RoomId) = roomList.copy(rooms = roomList.rooms.filterNot { it.id == roomId })
            }
        }

        // Maps each incoming event to the next state.
        override fun reduce(event: Event): State {
            // Checked before any other event: while processing is denied, no branch of the main
            // when runs. onProcessingAgreementDeniedState picks the next state from the three
            // builders passed here, for Load, GoToRoot and Close, all built from the current data.
            if (this is ProcessingAgreementDenied) return onProcessingAgreementDeniedState(
                event,
                {
                    Load(
                        data = data,
                    )
                },
                {
                    GoToRoot(data)
                },
                {
                    Close(data = data)
                }
            )

            // The when is the return value, so it must cover every Event subtype, and adding an
            // event without a branch fails to compile. Branches only copy Data and pick the next
            // state, leaving side effects to requests() and navigationAction. A request error
            // becomes ShowRequestError carrying the exception, UpdateRequired keeps only data, and
            // ProcessingAgreementDenied wraps the whole current state.
            return when (event) {
                is CommonDocumentationEvent -> event.onConstructionDocumentationEvent(
                    this,
                    { Show(it.data) },
                    GoToRoot(data),
                    { Load(data) }
                )

                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> {
                        // A repeat of this event while already in InvalidatedAccessToken keeps
                        // the current state instead of wrapping again. This
                        // keeps the chain at most one level deep.
                        if (this is InvalidatedAccessToken) this
                        else InvalidatedAccessToken(previousState = this)
                    }

                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data = data)
                    is RequestErrorEvent.RequestError -> ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(
                            exception = event.exception,
                        )
                    )
                }

                is Event.Ui.SetCurrentTabIndex -> Show(data = data.copy(pageIndex = event.index))

                is Event.Data.CompleteDataLoaded -> Show(
                    data =
                    data.copy(
                        areaMapState = event.areaPlan.asShow { event.cdFirestopDocumentSummary?.items.asMarkers() },
                        roomsState = data.roomsState.copy(
                            roomList = event.rooms,
                        ),
                        firestopState = data.firestopState.copy(
                            firestopDocumentSummaries = event.cdFirestopDocumentSummary,
                            isRefreshing = false,
                        )
                    )
                )

                is Event.Ui.AddProtocolNavigationAction -> Show(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isVisible = true,
                            sheet = event.areaViewBottomSheetLayout
                        )
                    )
                )

                is Event.Ui.CreateFirestopLabel -> CreateFirestopLabel(data)
                is Event.Data.FirestopLabelDeleted -> Refresh(data = data)

                is Event.Ui.AreaPlanPickerCanceled -> Show(data = data)
                is Event.Ui.SetMarkerClicked -> Show(
                    data = data.copy(
                        areaMapState = data.areaMapState.asSetMarker(
                            areaPlanMarker = AreaPlanMarker.Firestop(null)
                        )
                    )
                )

                is Event.Ui.OkSetMarkerClicked -> CreateFirestopLabel(
                    data,
                    poi = event.poi
                )

                is Event.Ui.CancelSetMarkerClicked -> Show(
                    data = data.copy(
                        areaMapState = data.areaMapState.asShow(),
                    )
                )

                is Event.Ui.FirestopMarkerClicked -> EditFirestopDocument(
                    data = data,
                    firestopNumber = event.number,
                    documentId = event.documentId,
                )

                is Event.Ui.ReturnedFromBackStack -> Load(
                    data = data,
                )

                is Event.Ui.BackPressed -> ClearCache(data = data)

                //AreaPlanPicker
                is CanPickAreaPlanBottomSheetEvents.OpenBottomSheet -> Show(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isVisible = true
                        )
                    )
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanPicked -> UploadAreaPlan(
                    data = data.copy(
                        areaMapState = event.areaPlan.asShow { data.firestopState.firestopDocumentSummaries?.items.asMarkers() },
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isVisible = false
                        ),
                    ),
                    byteArray = event.byteArray,
                )

                is CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded -> Show(data = data)

                is CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan -> DeleteAreaPlanRequested(
                    data = data.copy(
                        bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                            isVisible = false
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
                            isVisible = false
                        )
                    )
                )

                // Area plan deletion takes two steps. The picker's DeleteAreaPlan event hides the
                // sheet and enters DeleteAreaPlanRequested. Cancel returns to Show, while confirm
                // enters DeleteAreaPlan, whose request removes the plan. The picker's
                // AreaPlanDeleted event then sets the map to NoPlan. These object events are
                // matched by equality, without is.
                Event.Ui.DeleteAreaPlanRequestCanceled -> Show(data = data)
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
                            confirmationAlertDialogState = ConfirmationAlertDialogState.Showing,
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
                            markFloorCheckedAlertDialogState = ConfirmationAlertDialogState.Showing,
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
                            roomList = data.roomsState.filterRoom(event.roomId)
                        )
                    )
                )

                is Event.Data.MarkRoomAsChecked -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            roomList = data.roomsState.filterRoom(event.roomId)
                        )
                    )
                )

                is Event.Ui.DeleteRoomCanceled -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
                        )
                    )
                )

                is Event.Ui.MarkRoomAsCheckedCanceled -> Show(
                    data = data.copy(
                        roomsState = data.roomsState.copy(
                            markFloorCheckedAlertDialogState = ConfirmationAlertDialogState.Hidden,
                        )
                    )
                )

                is Event.Ui.UpdateRoom -> UpdateRoom(
                    data = data,
                    roomId = event.roomId,
                    payload = event.payload,
                )

                // As with RoomCreated and RoomDuplicated, an update is followed by a full reload
                // instead of a local change to the list.
                Event.Data.RoomUpdated -> Load(data = data)
                is Event.Ui.OpenRoom -> OpenRoom(
                    data = data,
                    roomId = event.item.id,
                )

                is Event.Ui.OpenFirestopDocument -> OpenFirestopDocument(
                    data = data,
                    firestopDocumentId = event.firestopDocumentId,
                )

                // This state sends no request and only navigates to the edit screen; the later
                // FirestopDocumentCreated event closes this screen.
                Event.Ui.CreateFirestopDocument -> CreateFirestopDocument(data)
                is Event.Data.FirestopDocumentCreated -> Close(data = data)
                is Event.Ui.DuplicateFirestopDocument -> DuplicateFirestopDocument(
                    data = data,
                    item = event.item,
                    numberOfDuplicates = event.numberOfDuplicates,
                )

                is Event.Data.FirestopDocumentDuplicated -> Load(data = data)

                is Event.Ui.DeleteFirestopDocument -> DeleteFirestopDocument(
                    data = data,
                    item = event.item
                )

                is Event.Data.FirestopDocumentDeleted -> Show(
                    data = data.copy(
                        firestopState = data.firestopState.filterFirestopDocument(firestopDocumentId = event.documentId)
                    )
                )

                is Event.Ui.MoveFirestopDocument -> MoveFirestopDocument(
                    data = data,
                    item = event.item,
                    id = event.id,
                )

                // Moved documents are not removed locally; the area is loaded again.
                Event.Data.FirestopDocumentMoved -> Load(data = data)
            }
        }

        /**
         * Each state yields at most one request. The when returns a request or null, and the
         * trailing let turns it into a one-element set or an empty set. The picker and
         * documentation requests go through setOf<Request>, so they are Request subtypes. For
         * example, Load for area A gives LoadCompleteData with Left(AreaId(A.value)), while Show
         * gives an empty set.
         */
        override fun requests(): Set<Request> {
            // Exhaustive over the sealed State type: a new state must be listed either with its
            // request or among the null cases below.
            return when (this) {
                is Load -> {
                    // The area id is rebuilt from its value and wrapped as Left, so the load
                    // always targets the area itself.
                    Request.LoadCompleteData(
                        data.siteId,
                        data.areaId,
                        AreaId(data.areaId.value).left(),
                        data.planId,
                        data.siteRole,
                    )
                }

                is Refresh -> {
                    // Same arguments as for Load; only the request type differs.
                    Request.RefreshCompleteData(
                        data.siteId,
                        data.areaId,
                        AreaId(data.areaId.value).left(),
                        data.planId,
                        data.siteRole
                    )
                }

                is UploadAreaPlan -> {
                    // Without an area plan there is nothing to upload
                    data.areaMapState.areaPlan?.let {
                        // The plan was put into areaMapState by the AreaPlanPicked branch of
                        // reduce just before this state, so its mime type travels with the picked
                        // bytes. If no plan is present, let yields null and nothing is sent.
                        // AreaPlanUploaded later returns to Show.
                        CanPickAreaPlanBottomSheetRequests.UploadAreaPlan(
                            id = ParcelableEither.Left(AreaId(data.areaId.value)),
                            byteArray = this.byteArray,
                            mimeType = it.mimeType
                        )
                    }
                }

                is AcceptDataProcessingAgreement -> DocumentationRequest.AcceptProcessingAgreement

                is DeleteAreaPlan -> {
                    // Reached only through DeleteAreaPlanRequestConfirmed; the id is the area,
                    // wrapped as Left.
                    CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan(
                        id = ParcelableEither.Left(AreaId(data.areaId.value))
                    )
                }

                is ClearCache -> {
                    Request.ClearCache
                }

                is CreateRoom -> {
                    Request.CreateRoom(data.areaId, this.payload)
                }

                is DuplicateRoom -> {
                    Request.DuplicateRoom(
                        roomId = this.createDuplicateProps.id,
                        include = this.createDuplicateProps.properties,
                        numberOfDuplicates = this.createDuplicateProps.duplicates
                    )
                }

                is UpdateRoom -> {
                    Request.UpdateRoom(this.roomId, this.payload)
                }

                is DeleteRoom -> {
                    // Sent after DeleteRoomConfirmed; the answering RoomDeleted removes the room
                    // locally.
                    Request.DeleteRoom(this.roomId)
                }

                is RoomMarkedAsCheck -> {
                    Request.RoomMarkedAsCheck(this.roomId)
                }

                is DuplicateFirestopDocument -> {
                    // The answering FirestopDocumentDuplicated event triggers a full reload.
                    Request.DuplicateFirestopDocument(this.item, this.numberOfDuplicates)
                }

                is DeleteFirestopDocument -> {
                    // Answered by FirestopDocumentDeleted, which filters the document out of the
                    // local summary.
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
         * Only some states navigate: three open the firestop edit screen, one opens the room
         * screen, GoToRoot goes to root, Close goes back, and the token and update cases go to
         * login and update-required. All other states return null and stay on this screen. The
         * when is exhaustive over State, so new states must be added here too.
         */
        override val navigationAction: NavigationAction? get() {
            return when (this) {
                is CreateFirestopDocument -> NavigationAction.Push(Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            documentId = null,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            targetId = ParcelableEither.Left(AreaId(this.data.areaId.value)),
                            isFirestopDocumentEditable = true,
                            parentName = this.data.name.toParentName().value
                        )
                    )
                ))

                is CreateFirestopLabel -> NavigationAction.Push(Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            documentId = null,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            targetId = ParcelableEither.Left(AreaId(this.data.areaId.value)),
                            isFirestopDocumentEditable = false,
                            parentName = this.data.name.toParentName().value
                        ),
                        poi = this.poi
                    )
                ))

                is EditFirestopDocument -> NavigationAction.Push(Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            documentId = this.documentId.value,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            targetId = ParcelableEither.Left(AreaId(this.data.areaId.value)),
                            isFirestopDocumentEditable = true,
                            parentName = this.data.name.toParentName().value
                        )
                    )
                ))

                is OpenRoom -> {
                    // The first, positional argument is false. The area map is handed over with
                    // its markers cleared through updateMarkers(emptyList()), so the room screen
                    // starts from the plan without this area's firestop markers.
                    NavigationAction.Push(Screens.CdRoom(
                        CdRoomViewModel.State.Data(
                            false,
                            siteId = this.data.siteId,
                            areaId = this.data.areaId,
                            roomId = this.roomId,
                            planId = this.data.planId,
                            siteRole = this.data.siteRole,
                            areaMapState = this.data.areaMapState.updateMarkers(emptyList()),
                        )
                    ))
                }

                is OpenFirestopDocument -> NavigationAction.Push(Screens.CdEditFirestop(
                    CdEditFirestopDocumentViewModel.State.Load(
                        data = CdEditFirestopDocumentViewModel.State.Data(
                            documentId = this.firestopDocumentId.value,
                            siteRole = this.data.roomsState.roomList.siteRole,
                            siteId = this.data.siteId,
                            targetId = ParcelableEither.Left(AreaId(this.data.areaId.value)),
                            isFirestopDocumentEditable = true,
                            areaMapState = this.data.areaMapState.updateMarkers(emptyList()),
                            copyAreaMapState = this.data.areaMapState.updateMarkers(emptyList()),
                            parentName = this.data.name.toParentName().value
                        )
                    )
                ))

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
         * Sends the area plan deletion request and has no navigation.
         */
        @Parcelize
        data class DeleteAreaPlan(override val data: State.Data) : State, Parcelable

        /**
         * Waits for DeleteAreaPlanRequestConfirmed or DeleteAreaPlanRequestCanceled; it sends no
         * request.
         */
        @Parcelize
        data class DeleteAreaPlanRequested(override val data: State.Data) : State

        /**
         * Sends Request.DeleteFirestopDocument with the whole summary item, not just its id.
         */
        @Parcelize
        data class DeleteFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem
        ) : State

        /**
         * Sends Request.DeleteRoom; data is carried over as it was when DeleteRoomConfirmed
         * arrived.
         */
        @Parcelize
        data class DeleteRoom(
            override val data: Data,
            val roomId: RoomId
        ) : State

        /**
         * Reached from ConfirmDeleteRoom with the delete dialog set to Showing.
         * DeleteRoomConfirmed moves on to DeleteRoom, and DeleteRoomCanceled hides the dialog and
         * returns to Show.
         */
        @Parcelize
        data class DeleteRoomConfirmation(
            override val data: Data,
            val item: CdRoomListItem
        ) : State

        /**
         * Sends Request.DuplicateFirestopDocument with the item and count unchanged.
         */
        @Parcelize
        data class DuplicateFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates
        ) : State

        /**
         * Sends Request.DuplicateRoom built from the props; RoomDuplicated then reloads.
         */
        @Parcelize
        data class DuplicateRoom(
            override val data: Data,
            val createDuplicateProps: CreateDuplicateProps<RoomId>
        ) : State

        /**
         * Reached from RoomMarkedAsChecked with the mark-checked dialog showing.
         * MarkRoomAsCheckedConfirmed sends the request, and MarkRoomAsCheckedCanceled hides the
         * dialog.
         */
        @Parcelize
        data class MarkRoomAsCheckedConfirmation(override val data: Data, val item: CdRoomListItem) :
            State

        /**
         * Reached from a firestop marker click; navigation opens the edit screen for documentId as
         * editable, targeting the current area.
         */
        @Parcelize
        data class EditFirestopDocument(
            override val data: Data,
            val firestopNumber: PoiNumber.FireStop,
            val documentId: DocumentId
        ) : State

        /**
         * Sends Request.MoveFirestopDocument; FirestopDocumentMoved then reloads.
         */
        @Parcelize
        data class MoveFirestopDocument(
            override val data: Data,
            val item: CdFirestopDocumentSummaryItem,
            val id: ParcelableEither<AreaId, RoomId>
        ) : State

        /**
         * Entered on return from the back stack and after the create, duplicate, update and move
         * results. It sends LoadCompleteData and has no navigation.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * Navigates with GoToRoot; reduce produces it from the processing-agreement and common
         * documentation handling.
         */
        @Parcelize
        data class GoToRoot(override val data: Data) : State

        /**
         * Its navigationAction is navigateToLogin(), and it sends no request. reduce never wraps
         * it inside another InvalidatedAccessToken.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            // Delegates to the wrapped state so the data survives the token refresh
            override val data: Data
                get() = previousState.data
        }

        /**
         * Resting state with no request and no navigation; most events that only change Data end
         * here.
         */
        @Parcelize
        data class Show(override val data: Data) : State

        /**
         * Sends RefreshCompleteData; reached from RefreshFirestop and FirestopLabelDeleted.
         */
        @Parcelize
        data class Refresh(override val data: Data) : State

        /**
         * Sends Request.RoomMarkedAsCheck for roomId.
         */
        @Parcelize
        data class RoomMarkedAsCheck(
            override val data: Data,
            val roomId: RoomId,
        ) : State

        /**
         * Only navigates to the room screen; it sends no request.
         */
        @Parcelize
        data class OpenRoom(
            override val data: Data,
            val roomId: RoomId,
        ) : State

        /**
         * Only navigates to the edit screen; it sends no request.
         */
        @Parcelize
        data class OpenFirestopDocument(
            override val data: Data,
            val firestopDocumentId: DocumentId,
        ) : State

        /**
         * Shows an error built from the exception of a RequestError event. It sends nothing and
         * does not navigate, so the next event decides what follows.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * Wraps the state that was active when the denial arrived; while it is current, reduce
         * sends every event to onProcessingAgreementDeniedState.
         */
        @Parcelize
        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {

            // Keeps showing the data of the state that was active before the denial.
            override val data: Data
                get() = previousState.data
        }

        /**
         * Leaves Data unchanged; CloseSpotLight returns to Show.
         */
        @Parcelize
        data class ShowSpotlights(override val data: Data): State

        /**
         * Der Blob zum Updaten der Area, als Byte-Array.
         */
        @Parcelize
        data class UploadAreaPlan(override val data: Data, val byteArray: ByteArray): State

        /**
         * Navigates to the update-required target; only data is kept, not the previous state.
         */
        @Parcelize
        data class UpdateRequired(override val data: Data): State

        /**
         * Teil-Update für einen Raum:
         * - [roomId] ist der betroffene Raum,
         * - [payload] sind die gelieferten Daten für diesen Raum.
         */
        @Parcelize
        data class UpdateRoom(override val data: Data, val roomId: RoomId, val payload: CmcdRoomPayload): State

    }
}
