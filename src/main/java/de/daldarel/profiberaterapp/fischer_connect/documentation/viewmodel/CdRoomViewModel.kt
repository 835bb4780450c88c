/*
 * Runs the room screen of the firestop documentation as a feedback loop. A UI event or a result
 * event goes into State.reduce, which returns the next State. That State's requests() names the
 * work to do, and effects() carries out each Request against the repositories and emits one Data
 * or error event back into reduce. All screen content travels in the parcelable State.Data shared
 * by every state subtype, so the states differ only in what they ask for and where they navigate.
 * A normal start is Load, then LoadContent, then ContentLoaded, then Show; the editors and the
 * product picker are reached through navigationAction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.asMarkers
import android.os.Parcelable
import arrow.core.Either
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickAreaPlanSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchy
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdRoomsRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.parcelize.Parcelize
import arrow.core.getOrElse
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaName
import de.daldarel.profiberaterapp.util.CMCDContext
import kotlinx.coroutines.flow.emitAll

/**
 * Groups the screen's event, request and state types with the effects function. It keeps no state
 * of its own, so everything the screen shows lives in the State values that reduce returns.
 */
object CdRoomViewModel {

    /**
     * Everything reduce reacts to: Ui events come from user actions, and the others are emitted by
     * effects() once a request succeeds or fails.
     */
    sealed interface Event {

        /**
         * User actions. None of them touches a repository directly; each only selects the next
         * State, whose requests() may then start work.
         */
        sealed interface Ui : Event {
            object CreatePoi : Ui

            object Refresh : Ui

            object OnBackPressed : Ui

            /**
             * Reduce stores this id on State.CreateFirestopDocument. The editor pushed from that
             * state is built from data.roomId as a Right.
             */
            data class CreateFirestopDocument(val id: Either<AreaId, RoomId>) : Ui

            data class OpenFirestopDocument(val id: DocumentId) : Ui

            /**
             * Handled exactly like OpenFirestopDocument: reduce turns it into LoadFirestopDocument
             * with the item's id, so the editor opens on that document.
             */
            data class EditFirestopDocument(
                val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
            ) : Ui

            /**
             * Leads to a DuplicateFirestopDocument request. Once the copies exist, the whole room
             * is loaded again.
             */
            data class DuplicateFirestopDocument(
                val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
                val numberOfDuplicates: NumberOfDuplicates,
            ) : Ui

            /**
             * After the delete succeeds, the item is removed from the loaded summaries in place,
             * without loading the room again.
             */
            data class DeleteFirestopDocument(
                val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
            ) : Ui

            /**
             * The target is either an area or a room. After the move succeeds the room content is
             * loaded again, so the moved item drops out of the list.
             */
            data class MoveFirestopDocument(
                val item: CdFirestopDocumentSummaryItem,
                val id: ParcelableEither<AreaId, RoomId>,
            ) : Ui

            /**
             * Applies one changed item to the loaded section layout and recomputes item
             * dependencies. The current state kind and its extra fields stay as they are.
             */
            data class ChangeLayout(val change: CmcdSectionItem) : Ui

            /**
             * Leads to the state whose navigationAction pushes the product picker with these
             * products.
             */
            data class SelectFirestopProduct(val products: List<AvailableProduct>) : Ui

            /**
             * Answers to the confirmation shown in DeleteAreaPlanRequested. Cancel returns to
             * Show; confirm moves to DeleteAreaPlan, which issues the delete request.
             */
            object DeleteAreaPlanRequestCanceled : Ui

            object DeleteAreaPlanRequestConfirmed : Ui
        }

        /**
         * Results emitted by effects() after a repository call succeeds.
         */
        sealed interface Data : Event {

            /**
             * Complete content for the room. A null areaMapState means no plan was loaded, and
             * reduce stores AreaMapState.NoPlan for it. The planId of cdRoom takes precedence over
             * the one already in State.Data.
             */
            data class ContentLoaded(
                val firestopDocumentSummaries: CdFirestopDocumentSummary?,
                val areaMapState: AreaMapState?,
                val cdRoom: CdRoom,
                val cmcdSectionLayout: CmcdSectionLayout,
                val siteHierarchy: CmcdSiteHierarchy,
            ) : Data

            /**
             * FirestopDocumentCreated, FirestopDocumentDuplicated and FirestopDocumentMoved each
             * lead back to Load, so the room is fetched again. FirestopDocumentDeleted is applied
             * locally, and CacheCleared leads to Close.
             */
            object FirestopDocumentCreated : Data
            data class FirestopDocumentDuplicated(val documentIds: List<DocumentId>) : Data
            data class FirestopDocumentDeleted(val documentId: DocumentId) : Data
            object FirestopDocumentMoved : Data
            object CacheCleared : Data
            /**
             * Arrives when a product has been picked. Reduce appends it to the first products item
             * of the section layout and then resumes either CreatePoi or EditFirestopDocument.
             */
            data class FirestopProductSelected(val firestopProduct: SelectableFirestopProduct) : Data
        }

        sealed interface Error : Event {

            /**
             * Wraps any failure from effects(), including exceptions that infallibleFlow catches.
             * Reduce shows it with the title "Request error" and the exception message, or an
             * empty message when that is null.
             */
            data class RequestError(val exception: Exception) : Data
        }
    }

    /**
     * Requests are returned as a Set from requests(), so equality decides whether two of them
     * count as the same. The data classes compare their fields; ClearCache compares by class, so
     * every reference to it counts as one request.
     */
    sealed interface Request : Equatable {

        /**
         * A null planId is allowed. effects() then reads the plan id from the room it loads.
         */
        data class LoadContent(
            val siteId: SiteId,
            val areaId: AreaId,
            val roomId: RoomId,
            val planId: PlanId?,
            val siteRole: CmcdSiteRole,
        ) : Request

        data class CreateFirestopDocument(
            val id: ParcelableEither<AreaId, RoomId>,
            val cdFirestopCreateDocumentPayload: CdFirestopCreateDocumentPayload,
        ) : Request

        data class DuplicateFirestopDocument(
            val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates,
        ) : Request

        data class DeleteFirestopDocument(
            val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
        ) : Request

        data class MoveFirestopDocument(
            val item: CdFirestopDocumentSummaryItem,
            val id: ParcelableEither<AreaId, RoomId>,
        ) : Request

        object ClearCache : Request, Equatable by ClassEquatable(ClearCache::class)
    }

    /**
     * Each subtype names one phase of the screen and carries the same Data. Reduce replaces the
     * whole State on every event, and requests() and navigationAction are read from whichever
     * subtype results.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable {

        val data: Data

        /**
         * Parcelable so the screen can be restored. The create flag chooses whether a picked
         * product resumes CreatePoi or EditFirestopDocument. Until ContentLoaded arrives,
         * summaries, cdRoom and cmcdSectionLayout are null, areas is empty, there is no plan, and
         * the bottom sheet is hidden on PickAreaPlanSheet.
         */
        @Parcelize
        data class Data(
            val create: Boolean,
            val siteId: SiteId,
            val areaId: AreaId,
            val roomId: RoomId,
            val planId: PlanId?,
            val firestopDocumentSummaries: CdFirestopDocumentSummary? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val cdRoom: CdRoom? = null,
            val cmcdSectionLayout: CmcdSectionLayout? = null,
            val areas: List<CmcdSiteHierarchyArea> = emptyList(),
            val bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets> = BottomSheetLayoutState(
                isVisible = false,
                sheet = CanPickAreaPlanSheet.PickAreaPlanSheet,
            ),
            val siteRole: CmcdSiteRole,
        ) : Parcelable

        /**
         * Produces neither a request nor a navigation action. Reduce enters it when back is
         * pressed while CreatePoi or EditFirestopDocument is active.
         */
        data class GoBack(override val data: Data) : State

        data class CreatePoi(override val data: Data) : State

        /**
         * Issues Request.ClearCache. The CacheCleared event that follows leads to Close, and only
         * Close navigates back.
         */
        data class ClearCache(override val data: Data) : State

        data class Close(override val data: Data) : State

        /**
         * The only state that loads content; its requests() returns a single LoadContent built
         * from Data.
         */
        data class Load(override val data: Data) : State

        data class Show(override val data: Data) : State

        /**
         * Pushes the editor with a null document id, the site role from the summaries (or FALLBACK
         * when no summaries are loaded), and the room as target.
         */
        data class CreateFirestopDocument(
            override val data: Data,
            val id: Either<AreaId, RoomId>,
        ) : State

        /**
         * Pushes the same editor as CreateFirestopDocument, but passes documentId.value so an
         * existing document is opened.
         */
        data class LoadFirestopDocument(override val data: Data, val documentId: DocumentId) : State

        data class EditFirestopDocument(override val data: Data) : State

        data class DuplicateFirestopDocument(
            override val data: Data,
            val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
            val numberOfDuplicates: NumberOfDuplicates,
        ) : State

        data class DeleteFirestopDocument(
            override val data: Data,
            val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
        ) : State

        data class MoveFirestopDocument(
            override val data: Data,
            val cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
            val id: ParcelableEither<AreaId, RoomId>,
        ) : State

        data class SelectFirestopProduct(
            override val data: Data,
            val products: List<AvailableProduct>,
        ) : State

        /**
         * Idle state that presents the error. It issues no request and does not navigate.
         */
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent) : State

        data class DeleteAreaPlanRequested(override val data: Data) : State
        /**
         * Kotlin data-class equality compares byteArray by reference, as arrays have no structural
         * equals.
         */
        data class UploadAreaPlan(override val data: Data, val byteArray: ByteArray) : State
        data class DeleteAreaPlan(override val data: Data) : State

        /**
         * Swaps in new Data while keeping the subtype and its extra fields; ChangeLayout relies on
         * this so a layout edit does not leave the current phase. The when covers every subtype,
         * so a new State subtype will not compile until it is added here.
         */
        fun State.copy(data: Data): State = when (this) {
            is Close -> copy(data = data)
            is CreateFirestopDocument -> copy(data = data)
            is CreatePoi -> copy(data = data)
            is EditFirestopDocument -> copy(data = data)
            is GoBack -> copy(data = data)
            is Load -> copy(data = data)
            is LoadFirestopDocument -> copy(data = data)
            is SelectFirestopProduct -> copy(data = data)
            is Show -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is DuplicateFirestopDocument -> copy(data = data)
            is DeleteFirestopDocument -> copy(data = data)
            is MoveFirestopDocument -> copy(data = data)
            is DeleteAreaPlan -> copy(data = data)
            is DeleteAreaPlanRequested -> copy(data = data)
            is UploadAreaPlan -> copy(data = data)
            is ClearCache -> copy(data = data)
        }

        /**
         * Only CreateFirestopDocument, LoadFirestopDocument and SelectFirestopProduct push a
         * screen, and Close goes back; every other state stays on this screen. parentName comes
         * from the loaded room's name and is null before cdRoom is loaded.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is CreateFirestopDocument -> NavigationAction.Push(
                    Screens.CdEditFirestopDocument(
                        CdEditFirestopDocumentViewModel.State.Data(
                            null,
                            data.firestopDocumentSummaries?.siteRole ?: CmcdSiteRole.FALLBACK,
                            data.siteId,
                            ParcelableEither.Right(data.roomId),
                            true,
                            planId = data.planId,
                            name = null,
                            parentName = data.cdRoom?.name?.toParentName()?.value,
                        ),
                    ),
                )
                is LoadFirestopDocument -> NavigationAction.Push(
                    Screens.CdEditFirestopDocument(
                        CdEditFirestopDocumentViewModel.State.Data(
                            documentId.value,
                            data.firestopDocumentSummaries?.siteRole ?: CmcdSiteRole.FALLBACK,
                            data.siteId,
                            ParcelableEither.Right(data.roomId),
                            true,
                            planId = data.planId,
                            name = null,
                            parentName = data.cdRoom?.name?.toParentName()?.value,
                        ),
                    ),
                )
                is SelectFirestopProduct -> NavigationAction.Push(
                    Screens.SelectFirestopProduct(SelectFirestopProductViewModel.State.Data(products)),
                )
                is Close -> NavigationAction.GoBack
                is CreatePoi,
                is Load,
                is Show,
                is GoBack,
                is ShowRequestError,
                is EditFirestopDocument,
                is DuplicateFirestopDocument,
                is DeleteFirestopDocument,
                is MoveFirestopDocument,
                is DeleteAreaPlan,
                is DeleteAreaPlanRequested,
                is UploadAreaPlan,
                is ClearCache,
                -> null
            }

        /**
         * The when covers Ui, Data, error and area-plan bottom sheet events. A picked plan
         * replaces areaMapState with that plan, using markers from the current summaries. The
         * sheet is hidden before UploadAreaPlan sends the bytes, and a deleted plan returns to
         * Show with NoPlan. ChangeLayout keeps the current subtype through copy(data).
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Ui.Refresh -> Load(data)
            is Event.Ui.CreatePoi -> CreatePoi(data)
            is Event.Ui.CreateFirestopDocument -> CreateFirestopDocument(data, event.id)
            is Event.Data.FirestopDocumentCreated -> Load(data)
            is Event.Ui.OpenFirestopDocument -> LoadFirestopDocument(data, event.id)
            is Event.Ui.EditFirestopDocument -> LoadFirestopDocument(data, event.cdFirestopDocumentSummaryItem.id)
            is Event.Ui.SelectFirestopProduct -> SelectFirestopProduct(data, event.products)
            is Event.Data.FirestopProductSelected -> this.data.let { data ->
                val updatedSectionValue = data.cmcdSectionLayout
                    ?.sections
                    ?.flatMap { it.items }
                    ?.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                    ?.firstNotNullOfOrNull { firestopProductsItem ->
                        val updatedSelectedValues = firestopProductsItem.productValues + event.firestopProduct

                        // Appending keeps earlier picks: with productValues [A] and product B, the
                        // item becomes [A, B]. This lambda never returns null, so
                        // firstNotNullOfOrNull stops at the first products item in section order.
                        firestopProductsItem.copy(productValues = updatedSelectedValues)
                    }

                // When there is no layout or no products item, updatedSectionValue is null and
                // data passes through unchanged. Otherwise the changed item replaces the old one
                // and item dependencies are recomputed.
                val nextData = updatedSectionValue?.let {
                    data.copy(
                        cmcdSectionLayout = data.cmcdSectionLayout?.onSectionItemChanged(updatedSectionValue),
                    ).applyItemDependencies()
                } ?: data

                // A state that started as a new point returns to CreatePoi; otherwise the document
                // editor state resumes.
                if (nextData.create) {
                    CreatePoi(nextData)
                } else {
                    EditFirestopDocument(nextData)
                }
            }
            is Event.Ui.DuplicateFirestopDocument -> DuplicateFirestopDocument(data, event.cdFirestopDocumentSummaryItem, event.numberOfDuplicates)
            is Event.Data.FirestopDocumentDuplicated -> Load(data)
            is Event.Ui.DeleteFirestopDocument -> DeleteFirestopDocument(data, event.cdFirestopDocumentSummaryItem)
            is Event.Data.FirestopDocumentDeleted -> Show(
                data.copy(
                    firestopDocumentSummaries = data.firestopDocumentSummaries?.let {
                        // Removes every item whose id matches the deleted one. Null summaries stay
                        // null, and the result is Show, so no reload follows.
                        it.copy(
                            items = it.items.filterNot { item ->
                                item.id == event.documentId
                            },
                        )
                    },

                ),
            )
            is Event.Ui.MoveFirestopDocument -> MoveFirestopDocument(data, event.item, event.id)
            is Event.Data.FirestopDocumentMoved -> Load(data)
            // Nested screens simply go back; leaving the room itself clears the cache before closing
            is Event.Ui.OnBackPressed -> if (this is CreatePoi || this is EditFirestopDocument) {
                GoBack(data)
            } else {
                ClearCache(data)
            }
            is Event.Data.CacheCleared -> Close(data)
            is Event.Data.ContentLoaded -> {
                // The room's plan wins over the stored one. For example, stored null and room p1
                // gives p1, while room null and stored p2 keeps p2. The next Load then passes this
                // id in LoadContent.
                val planId = event.cdRoom.planId ?: data.planId
                // applyItemDependencies runs after every load, so the freshly loaded layout
                // reflects its item dependencies before it is shown.
                val nextData = data
                    .copy(
                        planId = planId,
                        firestopDocumentSummaries = event.firestopDocumentSummaries,
                        areaMapState = event.areaMapState ?: AreaMapState.NoPlan,
                        cdRoom = event.cdRoom,
                        cmcdSectionLayout = event.cmcdSectionLayout,
                        areas = event.siteHierarchy.areas,
                    ).applyItemDependencies()
                Show(nextData)
            }

            is CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan ->
                DeleteAreaPlanRequested(
                    data = data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(isVisible = false)),
                )

            is CanPickAreaPlanBottomSheetEvents.AreaPlanPicked ->
                UploadAreaPlan(
                    data =
                        data
                            .copy(
                                areaMapState = event.areaPlan.asShow { data.firestopDocumentSummaries?.items.asMarkers() },
                                bottomSheetLayoutState = data.bottomSheetLayoutState.copy(false),
                            ),
                    byteArray = event.byteArray,
                )

            is CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded -> Show(data)
            is CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted ->
                Show(data.copy(areaMapState = AreaMapState.NoPlan))
            is CanPickAreaPlanBottomSheetEvents.OpenBottomSheet ->
                Show(data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(isVisible = true)))
            is CanPickAreaPlanBottomSheetEvents.CloseBottomSheet ->
                Show(data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(isVisible = false)))
            is Event.Error.RequestError -> ShowRequestError(
                data,
                RequestErrorContent.SimpleRequestError(
                    title = RequestErrorTitle("Request error"),
                    message = RequestErrorMessage(event.exception.message ?: ""),
                ),
            )

            is Event.Ui.ChangeLayout -> copy(data.onSectionItemChanged(event.change).applyItemDependencies())
            is Event.Ui.DeleteAreaPlanRequestCanceled -> Show(data)
            is Event.Ui.DeleteAreaPlanRequestConfirmed -> DeleteAreaPlan(data)
        }

        /**
         * Only Load, ClearCache, DuplicateFirestopDocument, DeleteFirestopDocument,
         * MoveFirestopDocument, DeleteAreaPlan and UploadAreaPlan produce a request. The null
         * branches become an empty set through orEmpty. UploadAreaPlan issues nothing when
         * areaMapState holds no areaPlan, because the mime type is read from that plan.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(Request.LoadContent(data.siteId, data.areaId, data.roomId, data.planId, data.siteRole))
            is CreateFirestopDocument -> null
            is LoadFirestopDocument -> null
            is CreatePoi,
            is Show,
            -> null
            is Close,
            is GoBack,
            is SelectFirestopProduct,
            is ShowRequestError,
            -> null
            is ClearCache -> setOf(Request.ClearCache)
            is EditFirestopDocument -> null
            is DuplicateFirestopDocument -> setOf(
                Request.DuplicateFirestopDocument(
                    numberOfDuplicates = numberOfDuplicates,
                    cdFirestopDocumentSummaryItem = cdFirestopDocumentSummaryItem,
                ),
            )

            is DeleteFirestopDocument -> setOf(Request.DeleteFirestopDocument(cdFirestopDocumentSummaryItem))
            is MoveFirestopDocument -> setOf(Request.MoveFirestopDocument(cdFirestopDocumentSummaryItem, id))
            is DeleteAreaPlan ->
                setOf(CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan(id = ParcelableEither.Right(data.roomId)))

            is UploadAreaPlan -> data.areaMapState.areaPlan?.let {
                // The plan request targets the room as a Right, with the bytes from the state and
                // the mime type from the plan that reduce placed in areaMapState.
                setOf(
                    CanPickAreaPlanBottomSheetRequests.UploadAreaPlan(
                        id = ParcelableEither.Right(data.roomId),
                        byteArray = byteArray,
                        mimeType = it.mimeType,
                    ),
                )
            }
            is DeleteAreaPlanRequested -> null
        }.orEmpty()
    }

    /**
     * Turns one Request into a flow of the events that answer it. Every branch yields a flow of
     * exactly one event. Any exception that escapes is turned into Event.Error.RequestError by
     * infallibleFlow's onError. The repositories come in as parameters on each call.
     */
    fun effects(
        request: Request,
        cmcdPlansRepository: CmcdPlansRepository,
        cdRoomsRepository: CdRoomsRepository,
        cdFirestopRepository: CdFirestopRepository,
        cmcdSitesRepository: CmcdSitesRepository,
        cdAreasRepository: CdAreasRepository,
    ): InfallibleFlow<Event> = infallibleFlow(onError = { Event.Error.RequestError(it) }) {
        // Each branch of the when builds a complete single-event flow, and emitAll forwards it.
        emitAll(when (request) {

            is Request.LoadContent -> coroutineScope {

                // The four lookups below start at once and run concurrently. Each either turns a
                // thrown exception into a Left, so one failing lookup does not cancel the others.
                // Because coroutineScope completes only after its children, an early failure
                // return still waits for the started lookups to end.
                val siteId = request.siteId
                val siteDeferred = async { either { cmcdSitesRepository.siteHierarchy(siteId.value) } }
                val sectionLayoutDeferred = async { either { cdFirestopRepository.template(siteId.value) } }
                val roomDeferred = async { either { cdRoomsRepository.room(request.roomId.value) } }
                // The summaries are always requested for the room as a Right, whatever the site
                // role.
                val firestopDocumentsDeferred = async { either { cdFirestopRepository.summaries(Either.Right(request.roomId), request.siteRole) } }

                // A failed site hierarchy ends the load with a RequestError before the plan or
                // role checks are reached.
                val siteHierarchy = siteDeferred.await().toFailOnException {
                    return@coroutineScope failedWith(Event.Error.RequestError(it))
                }
                // The room is awaited here only when the request carries no planId; it is used to
                // find the plan. A failure at this point ends the load.
                val planId = request.planId ?: roomDeferred.await().toFailOnException {
                    return@coroutineScope failedWith(Event.Error.RequestError(it))
                }.planId
                // The plan is fetched after the lookups above, not alongside them, with
                // CMCDContext.CD. A null planId leaves areaPlan null.
                val areaPlan = planId?.let { either { cmcdPlansRepository.plan(it.value, CMCDContext.CD) } }?.toFailOnException {
                    return@coroutineScope failedWith(Event.Error.RequestError(it))
                }
                // Built with asShow() and no marker argument. It stays null when there is no plan,
                // and reduce turns that into NoPlan.
                val areaMapState = areaPlan?.let {
                    areaPlan.asShow()
                }

                // The section template comes from the site id; if it failed, the load ends here.
                val cmcdSectionLayout = sectionLayoutDeferred.await().getOrElse {
                    return@coroutineScope failedWith(Event.Error.RequestError(it.toErrorResult()))
                }

                // The site role decides what the screen shows. OWNER, ADMIN, OFFICE, AUDITOR and
                // EMPLOYEE load the room itself, while FALLBACK loads the area for request.areaId
                // and passes it on as cdRoom. The when is exhaustive, so a new role
                // must be placed in one of the branches.
                when(request.siteRole) {
                    // The room lookup may already have completed in the planId step above;
                    // awaiting it again returns the same result.
                    CmcdSiteRole.OWNER, CmcdSiteRole.ADMIN, CmcdSiteRole.OFFICE, CmcdSiteRole.AUDITOR, CmcdSiteRole.EMPLOYEE -> {
                        val cdRoom = roomDeferred.await().getOrElse {
                            return@coroutineScope failedWith(Event.Error.RequestError(it.toErrorResult()))
                        }

                        val firestopDocuments = firestopDocumentsDeferred.await().getOrElse {
                            return@coroutineScope failedWith(Event.Error.RequestError(it.toErrorResult()))
                        }

                        flowOf(
                            Event.Data.ContentLoaded(
                                firestopDocumentSummaries = firestopDocuments,
                                siteHierarchy=siteHierarchy,
                                areaMapState = areaMapState,
                                cdRoom = cdRoom,
                                cmcdSectionLayout = cmcdSectionLayout,
                            ),
                        )
                    }
                    // The area is fetched only in this branch and only after the shared lookups.
                    // The room lookup started above is still awaited whenever the planId step
                    // needs it.
                    CmcdSiteRole.FALLBACK,
                        -> coroutineScope {
                        val cdArea = either { cdAreasRepository.area(request.areaId.value) }.toFailOnException {
                            return@coroutineScope failedWith(Event.Error.RequestError(it))
                        }

                        val firestopDocuments = firestopDocumentsDeferred.await().getOrElse {
                            return@coroutineScope failedWith(Event.Error.RequestError(it.toErrorResult()))
                        }

                        // The area stands in for the room: its id is wrapped as a RoomId, and its
                        // name fills both the name and the AreaName of CdRoom.
                        flowOf(
                            Event.Data.ContentLoaded(
                                firestopDocumentSummaries = firestopDocuments,
                                siteHierarchy = siteHierarchy,
                                cdRoom = cdArea.let { CdRoom(RoomId(it.id.value), it.name, AreaName(it.name.value), it.planId, it.siteRole, it.createdAt, it.createdBy, it.lastModifiedAt, it.lastModifiedBy) },
                                areaMapState = areaMapState,
                                cmcdSectionLayout = cmcdSectionLayout,
                            ),
                        )
                    }
                }
            }
            is Request.CreateFirestopDocument -> {
                // On success, reduce turns FirestopDocumentCreated into Load, so the room is
                // fetched again with the new document.
                either { cdFirestopRepository.create(request.id, request.cdFirestopCreateDocumentPayload) }.fold(
                    ifLeft = { value -> failedWith(Event.Error.RequestError(value)) },
                    ifRight = { flowOf(Event.Data.FirestopDocumentCreated) },
                )
            }
            is Request.DuplicateFirestopDocument -> either { cdFirestopRepository.duplicate(request.cdFirestopDocumentSummaryItem.id.value, numberOfDuplicates = request.numberOfDuplicates.value) }.fold(
                ifLeft = { value -> failedWith(Event.Error.RequestError(value)) },
                ifRight = { flowOf(Event.Data.FirestopDocumentDuplicated(it.documentIds)) },
            )
            is Request.DeleteFirestopDocument ->
                either { cdFirestopRepository.delete(
                    request.cdFirestopDocumentSummaryItem.id.value,
                ) }.fold(
                    ifLeft = { failedWith(Event.Error.RequestError(it)) },
                    ifRight = { flowOf(Event.Data.FirestopDocumentDeleted(documentId = request.cdFirestopDocumentSummaryItem.id)) },
                )
            // Clears the plans repository cache. Only after that succeeds does CacheCleared lead
            // to Close; a failure shows the error instead of leaving the screen.
            Request.ClearCache -> either { cmcdPlansRepository.clearCache() }.fold(
                ifLeft = { failedWith(Event.Error.RequestError(it)) },
                ifRight = { flowOf(Event.Data.CacheCleared) },
            )

            is Request.MoveFirestopDocument -> {
                // Moves the document by its id to the given area or room. Success leads to a
                // reload.
                either { cdFirestopRepository
                    .moveDocument(
                        request.item.id.value,
                        id = request.id,
                    ) }.fold(
                        ifLeft = { failedWith(Event.Error.RequestError(it)) },
                        ifRight = { flowOf(Event.Data.FirestopDocumentMoved) },
                    )
            }

            is CanPickAreaPlanBottomSheetRequests.DeleteAreaPlan ->
                either { cmcdPlansRepository.removePlan(id = request.id) }.fold(
                    ifLeft = { failedWith(Event.Error.RequestError(it)) },
                    ifRight = { flowOf(CanPickAreaPlanBottomSheetEvents.AreaPlanDeleted) },
                )

            is CanPickAreaPlanBottomSheetRequests.UploadAreaPlan ->
                either { cmcdPlansRepository.uploadAreaPlan(
                    id = request.id,
                    byteArray = request.byteArray,
                    mimeType = request.mimeType,
                ) }.fold(
                    ifLeft = { failedWith(Event.Error.RequestError(it)) },
                    ifRight = { flowOf(CanPickAreaPlanBottomSheetEvents.AreaPlanUploaded) },
                )
        })
    }

    // The repositories throw where these effects were written against results: a call's exception
    // becomes its Left, which the effects turn into a RequestError as given.
    private inline fun <T> either(call: () -> T): Either<Exception, T> = Either.catchOrThrow<Exception, T>(call)

    /**
     * onFail returns Nothing, so each caller must leave inside it; here that is done with
     * return@coroutineScope. Being inline is what allows that return to exit the enclosing scope.
     */
    private inline fun <T> Either<Exception, T>.toFailOnException(onFail: (Exception) -> Nothing): T = getOrElse(onFail)

    /**
     * Returns the exception unchanged, so Left values from getOrElse reach RequestError as they
     * are.
     */
    private fun Exception.toErrorResult(): Exception = this

    /**
     * Wraps a failure event in a one-event flow, so failure and success branches share the
     * Flow<Event> type that emitAll forwards.
     */
    private fun failedWith(event: Event): Flow<Event> = flowOf(event)

}
