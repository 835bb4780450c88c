/*
 * Drives the assembly protocol edit screen as a state machine: reduce turns the current State and
 * an Event into a new State, and requests derives at most one Request from each State, which
 * effects runs against the repository, turning any exception into a RequestError event. Every
 * State carries one shared Data, and some also hold the item, index or URI that a later event
 * needs, so sheet and confirmation events only act in the matching state. Data keeps a working
 * layout and plan location beside their copies, and hasChanges compares them to choose between
 * closing, asking to save, or sending an update.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssembledProduct
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanHandleLayoutTable
import de.daldarel.profiberaterapp.bottom_sheet.EditAssemblyProtocolSheets
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Available
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Editable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyEditableState
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.filterPagesByType
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.toCmcdLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ListCmcdPageToProperties
import de.pelnora.common.feedbacksystem.NavigationAction
/**
 * Holds no state of its own. All screen state lives in State.Data values that reduce copies
 * forward from one state to the next.
 */
object CmEditAssemblyProtocolViewModel {
    private const val MAX_PHOTO_SIZE = 5 * 1024 * 1024

    /**
     * Events are split by origin: Data events carry payloads such as a loaded protocol or a saved
     * change, Ui events come from the screen, and Sheet events come from the bottom sheet.
     * reduce's when has no else branch, so every new leaf type needs its own branch there.
     */
    sealed interface Event {
        sealed interface Data : Event {
            /**
             * Built by the recover lambda in effects for any exception. reduce shows it as
             * ShowRequestError, using the exception message or an empty message when that message
             * is null.
             */
            data class RequestError(val exception: Exception) : Data

            /**
             * Accepted in every state. reduce stores the layout as both layout and layoutCopy, so
             * a fresh template starts out without changes.
             */
            data class TemplateLoaded(
                val layout: CmcdPageLayout,
            ) : Data

            /**
             * reduce converts the protocol into a layout and chooses the plan location according
             * to the current map mode.
             */
            data class ProtocolLoaded(val protocol: CdAssemblyProtocol) : Data

            /**
             * reduce replaces only the working layout, with its Completion pages, and leaves
             * layoutCopy and the map state as they were.
             */
            data class SignaturesLoaded(val protocol: CdAssemblyProtocol) : Data

            /**
             * Only takes effect when the current state is DeletePicturesConfirmed. In any other
             * state it just returns Edit with unchanged data.
             */
            object PicturesDeleted : Data

            /**
             * In DeletePictureConfirmed the picture item is kept but marked with Available(false);
             * elsewhere the data is unchanged.
             */
            object PictureDeleted : Data

            /**
             * Copies the working layout and plan location into their copies, so hasChanges
             * afterwards compares the saved values with themselves.
             */
            object ChangesSaved : Data

            /**
             * Returns to Edit with the data unchanged once the gallery request has been handled.
             */
            object MediaGalleryOpened : Data

            /**
             * pictureId is appended to the item's pictureIds, and only when the current state is
             * AddPictures.
             */
            data class PicturesAdded(
                val item: CmcdSectionItem.CdPicturesItem,
                val pictureId: PictureId,
            ) : Data

            /**
             * In the AddPicture state the item replaces its counterpart in the layout; elsewhere
             * it is ignored.
             */
            data class PictureAdded(val item: CmcdSectionItem.CdPictureItem) :
                Data

            /**
             * Leads to Close, the only state whose navigationAction is GoBack.
             */
            object ProtocolClosed : Data

            /**
             * reduce handles it like CloseProtocol, moving to CloseProtocolAndSaveIfChanged with
             * the current data.
             */
            data class CreateProtocol(
                val layoutCopy: CmcdPageLayout?,
            ) : Data
        }

        /**
         * Raised by the screen. Several of them only move forward when the current state holds the
         * matching pending item.
         */
        sealed interface Ui : Event {
            /**
             * Closes without saving, even when hasChanges is true.
             */
            object DiscardChangedConfirmed : Ui

            /**
             * Moves forward only from DeletePicturesRequest. From any other state it falls back to
             * Edit and drops the pending item and index.
             */
            object DeletePicturesConfirmed : Ui

            /**
             * Moves forward only from DeletePictureRequest. From any other state it returns to
             * Edit.
             */
            object DeletePictureConfirmed : Ui

            /**
             * Hides the sheet but keeps its sheet value. It always returns Edit, dropping any
             * pending picture context.
             */
            object DismissBottomSheet : Ui

            /**
             * Returns Edit with the data unchanged. This is how SaveChangesDialog or
             * ShowRequestError is left without closing.
             */
            object DismissDialog : Ui

            /**
             * Opens the pick-media sheet and remembers the item in RequestAddPicture until a
             * Sheet.AddPicture arrives.
             */
            data class AddPicture(val item: CmcdSectionItem.CdPictureItem) : Ui

            /**
             * Same as AddPicture but for a multi-picture item, remembered in RequestAddPictures.
             */
            data class AddPictures(val item: CmcdSectionItem.CdPicturesItem) : Ui

            /**
             * Puts the map back into Show mode with no marker argument and leaves planLocation as
             * it was.
             */
            object CancelEditingMarker : Ui

            /**
             * Leads to CloseProtocolAndSaveIfChanged, whose requests decide between creating the
             * protocol and updating it.
             */
            object CloseProtocol : Ui
        

            /**
             * Switches the map into set-marker mode for the protocol's marker.
             */
            object EditMarker : Ui

            /**
             * Goes back to Load, so requests issues the load request again, which replaces the
             * layout and, for a protocol, its copy as well.
             */
            object Refresh : Ui

            /**
             * Leads to the SaveChanges state. That state only produces a request when protocolId
             * is known.
             */
            object SaveChanges : Ui

            /**
             * Opens SaveChangesDialog when hasChanges is true, and otherwise closes straight away.
             */
            object OnBackPressed : Ui

            /**
             * Replaces the item in the layout and then reapplies item dependencies. Table updates
             * skip that second step.
             */
            data class UpdateItem(
                val item: CmcdSectionItem,
            ) : Ui

            /**
             * Sets planLocation and shows the marker at the new location. planLocationCopy is
             * untouched, so hasChanges sees the move.
             */
            data class SetMarkerLocation(
                val planLocation: CmcdPlanLocation,
            ) : Ui

            // Nested under Ui, but shown as a sheet
            data class ShowOrDeletePicture(
                val item: CmcdSectionItem.CdPictureItem,
            ) : Sheet

            /**
             * Like ShowOrDeletePicture it implements Sheet, yet reduce matches it as
             * Event.Ui.ShowOrDeletePictures. index selects which picture the gallery opens at, or
             * which picture is deleted.
             */
            data class ShowOrDeletePictures(
                val item: CmcdSectionItem.CdPicturesItem,
                val index: Index,
            ) : Sheet

            /**
             * Table is sealed, so a `when` over Ui covers the row events by listing each of them.
             */
            sealed interface Table : Ui {
                /**
                 * Replaces the table item in the layout. If the open sheet is EditTable, it also
                 * refreshes the sheet's tableItem; other sheets and the sheet visibility are left
                 * as they are.
                 */
                data class UpdateTableItem(
                    val item: CmcdSectionItem.CdTableItem,
                ) : Table
                /**
                 * Opens the EditTableEntry sheet for the row without touching the layout.
                 */
                data class EditCopyDeleteTableRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                /**
                 * Opens the EditTable sheet for this row, with the table item from
                 * applyData(rowIndex).
                 */
                data class EditRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                /**
                 * Appends a duplicate of the row at rowIndex to the end of the table, for example
                 * rows [a, b] with rowIndex 0 become [a, b, a]. rowIndex must be a valid row index
                 * for the list access.
                 */
                data class CopyRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                /**
                 * Appends an empty row and opens the EditTable sheet on it. The new row's index
                 * equals the old row count, so 2 rows give index 2.
                 */
                data class AddTableRow(
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table

                /**
                 * Removes the row at rowIndex by filtering on the index. An index outside the
                 * table leaves the rows unchanged.
                 */
                data class DeleteRow(
                    val rowIndex: Int,
                    val tableItem: CmcdSectionItem.CdTableItem,
                ) : Table
            }
        
        }

        /**
         * Sent from the bottom sheet. reduce reads the pending item from the current state to
         * decide what each event means.
         */
        sealed interface Sheet : Event {
            /**
             * Only acts in ShowOrDeletePictureRequest or ShowOrDeletePicturesRequest. In any other
             * state the state is returned unchanged.
             */
            object OpenMediaGallery : Sheet
            /**
             * Moves to the matching delete request state with the sheet hidden, where the deletion
             * still awaits confirmation.
             */
            object RequestPictureDeletion : Sheet
            /**
             * The URI the user picked. It is used only in RequestAddPicture or RequestAddPictures;
             * otherwise reduce returns Edit.
             */
            data class AddPicture(val pictureUri: Uri) : Sheet
        }
    
    }

    /**
     * Runs one Request as a flow of events. The context and content resolver arrive as provider
     * functions rather than instances.
     */
    fun effects(
        request: Request,
        cdAssemblyProtocolRepository: CmAssemblyProtocolRepository,
        contentResolverProvider: () -> ContentResolver,
        contextProvider: () -> Context,
    ): InfallibleFlow<Event> {
        // Failures are turned into a RequestError event instead of ending the flow
        return infallibleFlow(recover = { exception -> Event.Data.RequestError(exception) }) {
            // The arguments are passed with contextProvider before contentResolverProvider, the
            // reverse of this function's parameter order.
            cmEditAssemblyProtocolEffects(
                request,
                cdAssemblyProtocolRepository,
                contextProvider,
                contentResolverProvider,
            )
        }
    }

    /**
     * Derived from a State by requests, which yields at most one Request per state. Requests are
     * Equatable, so they can be compared by value.
     */
    sealed interface Request : Equatable {
        /**
         * Issued from Load or LoadSignatures when there is no protocolId but protocolKind is set.
         */
        data class LoadTemplate(
            val protocolKind: ProtocolKind,
            val product: CdAssembledProduct?,
        ) : Request

        /**
         * Issued from Load whenever protocolId is set; that case takes priority over protocolKind.
         */
        data class LoadProtocol(
            val id: ProtocolId,
        ) : Request

        /**
         * Issued from the LoadSignatures state when protocolId is set.
         */
        data class LoadSignatures(
            val id: ProtocolId,
        ) : Request

        /**
         * Built from the AddPicture state. By then the item's available flag has been cleared to
         * null.
         */
        data class AddPicture(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPictureItem,
            val pictureUri: Uri,
        ) : Request

        /**
         * Built from the AddPictures state. The item is still unchanged, because the new id is
         * only appended on PicturesAdded.
         */
        data class AddPictures(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPicturesItem,
            val pictureUri: Uri,
        ) : Request

        /**
         * index points into item.pictureIds, the picture to remove.
         */
        data class DeletePicturesConfirmed(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPicturesItem,
            val index: Index,
        ) : Request

        /**
         * Built from DeletePictureConfirmed when protocolId is known.
         */
        data class DeletePictureConfirmed(
            val protocolId: ProtocolId,
            val item: CmcdSectionItem.CdPictureItem,
        ) : Request

        /**
         * Carries the media list and the index of the picture the gallery starts at.
         */
        data class OpenMediaGallery(
            val media: List<Media>,
            val index: Index,
        ) : Request

        // Left: area and create payload for a new protocol; right: protocol id and update payload.
        data class CloseProtocolAndSaveIfChanged(
            val idAndPayload: Either<
                Pair<AreaId, CdAssemblyProtocolCreatePayload>,
                Pair<ProtocolId, CdAssemblyProtocolUpdatePayload?>>,
        ) : Request

    

        /**
         * Payload of plan location, page properties and the rows of the "tableView" table.
         */
        data class SaveChanges(
            val id: ProtocolId,
            val payload: CdAssemblyProtocolUpdatePayload,
        ) : Request
    
    }

    /**
     * Every variant wraps the same Data. reduce and requests dispatch on this, so the current
     * variant decides how an event or a request is handled. Parcelable lets the whole state be
     * saved and restored.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        /**
         * Every transition copies this forward, changing only the fields it touches.
         */
        val data: Data

        // Data of the assembly protocol edit screen.
        @Parcelize
        data class Data(
            val areaId: AreaId,
            val unitSystem: UnitSystem,
            val temperatureUnit: TemperatureUnit,
            val protocolKind: ProtocolKind?,
            val protocolId: ProtocolId?,
            val product: CdAssembledProduct?,
            val areaMapState: AreaMapState,
            val layout: CmcdPageLayout? = null,
            val layoutCopy: CmcdPageLayout? = null,
            val planLocation: CmcdPlanLocation? = null,
            val planLocationCopy: CmcdPlanLocation? = null,
            val protocol: CdAssemblyProtocol? = null,
            val isProtocolEditable: Boolean,
            val bottomSheetLayoutState: BottomSheetLayoutState<EditAssemblyProtocolSheets> = BottomSheetLayoutState(false, CanHandleLayoutTable.None)
        ) : Parcelable {

            // init is either the kind and product of a new protocol or the id of an existing one.
            constructor(
                areaId: AreaId,
                unitSystem: UnitSystem,
                temperatureUnit: TemperatureUnit,
                init: Either<Pair<ProtocolKind, CdAssembledProduct?>, ProtocolId>,
                areaMapState: AreaMapState = AreaMapState.NoPlan,
                isProtocolEditable: Boolean = true) : this(
                areaId = areaId,
                unitSystem = unitSystem,
                temperatureUnit = temperatureUnit,
                protocolKind = when (init) {
                    is Either.Left -> init.value.first
                    is Either.Right -> null
                },
                product = when (init) {
                    is Either.Left -> init.value.second
                    is Either.Right -> null
                },
                areaMapState = areaMapState.updateMarkers(emptyList()),
                isProtocolEditable = isProtocolEditable,
                protocolId = when (init) {
                    is Either.Left -> null
                    is Either.Right -> init.value
                },
                layout = null,
                layoutCopy = null,
                planLocation = null,
                planLocationCopy = null,
                protocol = null,
            )

            // Compares the edited layout and plan location with their copies.
            fun hasChanges() =
                if (layout == null && layoutCopy == null) false
                else if (layout == null || layoutCopy == null) true
                else {
                    // Only reached when both layouts are non-null. findChanges compares the
                    // working layout with its copy.
                    val layoutChanged = layout.findChanges(layoutCopy)
                    // Plan locations are compared by equality. This matters only here, so with
                    // both layouts null, hasChanges is false even if the plan location moved.
                    val planLocationChanged = planLocation != planLocationCopy
                    // Example: right after TemplateLoaded both layouts are the same object; an
                    // UpdateItem replaces layout, so findChanges decides, and a moved marker makes
                    // this true on its own.
                    layoutChanged || planLocationChanged
                }

            // The assembly marker of the protocol on the map, or a new one if there is none.
            fun currentOrNewMarker(protocolId: ProtocolId): AreaPlanMarker.Assembly =
                areaMapState.markers.filterIsInstance<AreaPlanMarker.Assembly>()
                    .firstOrNull { it.protocolId == protocolId }
                    ?: AreaPlanMarker.Assembly(protocolId)

        }
    

        /**
         * Terminal state. navigationAction returns GoBack for it and requests returns nothing.
         */
        @Parcelize
        data class Close(
            override val data: Data,
        ) : State

        /**
         * requests builds a create payload or an update payload from this state's data.
         */
        @Parcelize
        data class CloseProtocolAndSaveIfChanged(
            override val data: Data,
        ) : State

        /**
         * Holds the item, with available cleared, and the picked URI for Request.AddPicture, which
         * is issued only when protocolId is known.
         */
        @Parcelize
        data class AddPicture(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,
            val pictureUri: Uri,
        ) : State

        /**
         * Holds the multi-picture item and the picked URI for Request.AddPictures, which is issued
         * only when protocolId is known.
         */
        @Parcelize
        data class AddPictures(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,
            val pictureUri: Uri,
        ) : State
    
    

        /**
         * A pure mapping from the current state and an event to the next state. Side effects only
         * happen through the requests of the returned state.
         */
        override fun reduce(event: Event): State {
            // Each branch builds the next state from data. Branches that need context, such as a
            // pending item, first check this.
            return when (event) {
                is Event.Data.RequestError -> {
                    // The data is kept, so dismissing the error with DismissDialog returns to Edit
                    // with nothing lost.
                    ShowRequestError(
                        data = data,
                        requestError = RequestErrorContent.SimpleRequestError(
                            title = RequestErrorTitle("Request error"),
                            message = RequestErrorMessage(event.exception.message ?: "")
                        )
                    )
                }

                is Event.Data.TemplateLoaded -> {
                    // The copy and the working layout start out identical.
                    Edit(
                        data = data.copy(
                            layoutCopy = event.layout,
                            layout = event.layout,
                        )
                    )
                }

                is Event.Data.ProtocolLoaded -> {
                    // Converts the loaded protocol into a page layout that carries the protocol's
                    // id.
                    val assemblyLayout =
                        event.protocol.toCmcdLayout(protocolId = event.protocol.id)
                    // NoPlan and SetMarker keep the map and take the protocol's location. Show
                    // uses the protocol's location, or falls back to the existing marker's
                    // location, and shows the marker there; for example, a null protocol location
                    // with a marker at L gives planLocation L.
                    val (location, areaMapState) = when (data.areaMapState) {
                        is AreaMapState.NoPlan -> {
                            event.protocol.location to data.areaMapState
                        }

                        is AreaMapState.SetMarker -> event.protocol.location to data.areaMapState
                        is AreaMapState.Show -> {
                            // The protocol's marker if the map already has one, otherwise a new
                            // marker with no location.
                            val assembly = data.currentOrNewMarker(event.protocol.id)
                            (event.protocol.location
                                ?: assembly.planLocation) to data.areaMapState.asShow(
                                assembly.copy(planLocation = event.protocol.location
                                    ?: assembly.planLocation)
                            )
                        }
                    }
                    // layoutCopy keeps the raw converted layout. Only the working layout gets
                    // item dependencies and the editable flag applied. planLocation and
                    // planLocationCopy start equal.
                    Edit(
                        data = data.copy(
                            areaMapState = areaMapState,
                            layout = assemblyLayout.applyItemDependencies()
                                .applyEditableState(editable = Editable(data.isProtocolEditable)),
                            layoutCopy = assemblyLayout,
                            planLocation = location,
                            planLocationCopy = location,
                            protocol = event.protocol,
                        )
                    )
                }

                is Event.Data.SignaturesLoaded -> {
                    // Only Completion pages are shown here. layoutCopy and the map state are
                    // left unchanged.
                    Edit(
                        data = data.copy(
                            layout = event.protocol.toCmcdLayout(protocolId = event.protocol.id)
                                .filterPagesByType(CmcdPage.CmcdPageType.Completion),
                            protocol = event.protocol
                        )
                    )
                }

                is Event.Ui.DismissBottomSheet -> {
                    // Only visibility changes, so the previous sheet value stays stored.
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.UpdateItem -> {
                    // A null layout stays null, because both steps are skipped by the safe calls.
                    Edit(data = data.copy(layout = data.layout?.onSectionItemChanged(event.item)
                        ?.applyItemDependencies()))
                }

                is Event.Ui.Table.AddTableRow -> {
                    // The appended table is built twice, once for the layout and once for the
                    // sheet. The sheet's rowIndex is the old row count, which is the index of the
                    // new empty row.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.plus(
                                        emptyMap()
                                    )
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTable(
                                    rowIndex = event.tableItem.dataTableRows.size,
                                    tableItem = event.tableItem.copy(
                                        dataTableRows = event.tableItem.dataTableRows.plus(
                                            emptyMap()
                                        )
                                    ).applyData(tableRowIndex = event.tableItem.dataTableRows.size)
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.CopyRow -> {
                    // The layout gets the table with the duplicated row, and the sheet is hidden.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                updatedItem = event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.plus(
                                        event.tableItem.dataTableRows[event.rowIndex]
                                    )
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.Table.DeleteRow -> {
                    // The layout gets the table without the row, and the sheet is hidden.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(
                                updatedItem = event.tableItem.copy(
                                    dataTableRows = event.tableItem.dataTableRows.filterIndexed { index, _ ->
                                        index != event.rowIndex
                                    }
                                )
                            ),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = false
                            )
                        )
                    )
                }

                is Event.Ui.Table.EditRow -> {
                    // Only the sheet changes; the layout is edited later through UpdateTableItem.
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTable(
                                    rowIndex = event.rowIndex,
                                    tableItem = event.tableItem.applyData(event.rowIndex)
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.EditCopyDeleteTableRow -> {
                    // Shows the edit, copy and delete choices for one row; the layout is
                    // unchanged.
                    Edit(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanHandleLayoutTable.EditTableEntry(
                                    rowIndex = event.rowIndex,
                                    tableItem = event.tableItem
                                )
                            )
                        )
                    )
                }

                is Event.Ui.Table.UpdateTableItem -> {
                    // Unlike UpdateItem, item dependencies are not reapplied here.
                    Edit(
                        data = data.copy(
                            layout = data.layout?.onSectionItemChanged(event.item),
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                sheet = when (val sheet = data.bottomSheetLayoutState.sheet) {
                                    is CanHandleLayoutTable.EditTable -> {
                                        // Keeps the open row editor in sync with the table item it
                                        // just changed.
                                        sheet.copy(tableItem = event.item)
                                    }

                                    else -> sheet
                                }
                            )
                        )
                    )
                }

                is Event.Ui.CloseProtocol -> {
                    // Saving or creating is decided by requests of the new state, not here.
                    CloseProtocolAndSaveIfChanged(data = data)
                }

                is Event.Data.ProtocolClosed -> {
                    // The protocol has been closed, so the screen navigates back.
                    Close(data = data)
                }

                is Event.Ui.SaveChanges -> {
                    // Its request is built by requests and is only produced when protocolId is
                    // set.
                    SaveChanges(data = data)
                }

                is Event.Data.ChangesSaved -> {
                    // The copies now match the working values, so a following back press closes
                    // without a dialog.
                    Edit(
                        data = data.copy(
                            layoutCopy = data.layout,
                            planLocationCopy = data.planLocation,
                        )
                    )
                }

                is Event.Ui.Refresh -> {
                    // Re-enters Load, so the data is reloaded and replaces the current layout.
                    Load(data = data)
                }

                is Event.Ui.OnBackPressed -> {
                    // Unsaved edits lead to a dialog; otherwise the screen closes at once.
                    if (data.hasChanges()) SaveChangesDialog(data = data)
                    else Close(data = data)
                }

                is Event.Ui.ShowOrDeletePicture -> {
                    // The sheet offers show or delete, and the item is kept for the follow-up
                    // sheet event.
                    ShowOrDeletePictureRequest(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.ShowOrDeletePictures -> {
                    // The item and the picture index are kept for the follow-up sheet event.
                    ShowOrDeletePicturesRequest(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                            )
                        ),
                        item = event.item,
                        index = event.index
                    )
                }

                is Event.Sheet.OpenMediaGallery -> {
                    // Only valid while a show-or-delete sheet is pending. Otherwise the event is
                    // ignored and the state is returned unchanged.
                    when (this) {
                        is ShowOrDeletePictureRequest -> {
                            // A single picture item gives a one-element media list starting at
                            // index 0.
                            OpenMediaGallery(
                                data = data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                    isVisible = false
                                )),
                                media = listOf(Media.Image(item.pictureUri!!().toString())),
                                index = Index(0)
                            )
                        }

                        is ShowOrDeletePicturesRequest -> {
                            // A multi-picture item lists all its picture URLs and opens at the
                            // chosen index.
                            OpenMediaGallery(
                                data = data.copy(bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                    isVisible = false
                                )),
                                media = item.pictureUrls().map { Media.Image(it) },
                                index = index
                            )
                        }

                        else -> this
                    }
                }

                is Event.Data.MediaGalleryOpened -> {
                    // Ends the gallery state and returns to plain editing.
                    Edit(data = data)
                }

                is Event.Sheet.RequestPictureDeletion -> {
                    // Hides the sheet and keeps the pending item in a delete request state, which
                    // waits for a confirmation event.
                    when (this) {
                        is ShowOrDeletePictureRequest -> {
                            // The single picture item is carried over for the confirmation.
                            DeletePictureRequest(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item
                            )
                        }

                        is ShowOrDeletePicturesRequest -> {
                            // The item and index are carried over, so the confirmed deletion
                            // removes the right picture.
                            DeletePicturesRequest(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                index = index
                            )
                        }

                        else -> this
                    }
                }

                is Event.Ui.DeletePictureConfirmed -> {
                    // Confirmation only counts when a single-picture deletion is pending.
                    when (this) {
                        is DeletePictureRequest -> {
                            // This state makes requests issue DeletePictureConfirmed when
                            // protocolId is known.
                            DeletePictureConfirmed(
                                data = data,
                                item = item
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Ui.DeletePicturesConfirmed -> {
                    // Confirmation only counts when a multi-picture deletion is pending.
                    when (this) {
                        is DeletePicturesRequest -> {
                            // This state makes requests issue DeletePicturesConfirmed when
                            // protocolId is known.
                            DeletePicturesConfirmed(
                                data = data,
                                item = item,
                                index = index
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Data.PictureDeleted -> {
                    // The item stays in the layout, marked with Available(false), instead of being
                    // removed.
                    Edit(
                        data = when (this) {
                            is DeletePictureConfirmed -> {
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        updatedItem = item.copy(
                                            available = Available(false)
                                        )
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Data.PicturesDeleted -> {
                    // Removes the id at the stored index from the item, for example ids [p0, p1,
                    // p2] with index 1 become [p0, p2].
                    Edit(
                        data = when (val state = this as? DeletePicturesConfirmed) {
                            // In any other state the data is left unchanged.
                            null -> data
                            else -> {
                                // The index is compared as an Index value, so exactly one position
                                // is dropped, or none if the index is outside the list.
                                val pictureIds = state.item.pictureIds
                                    .filterIndexed { index, _ -> Index(index) != state.index }
                                // The item comes from the state as it was when the deletion was
                                // requested.
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        updatedItem = state.item.copy(
                                            pictureIds = pictureIds
                                        )
                                    )
                                )
                            }
                        }
                    )
                }

                is Event.Ui.AddPicture -> {
                    // Opens the pick-media sheet and waits in RequestAddPicture for the picked
                    // URI.
                    RequestAddPicture(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.PickMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.AddPictures -> {
                    // Opens the pick-media sheet and waits in RequestAddPictures for the picked
                    // URI.
                    RequestAddPictures(
                        data = data.copy(
                            bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                isVisible = true,
                                sheet = CanPickPhotoSheet.PickMediaSheet
                            )
                        ),
                        item = event.item
                    )
                }

                is Event.Sheet.AddPicture -> {
                    // The picked URI is combined with the item held by the current request state.
                    when (this) {
                        is RequestAddPicture -> {
                            // The available flag is cleared to null before the upload, and the
                            // layout gets this cleared item at once.
                            val item = item.copy(
                                available = null
                            )
                            // The sheet is hidden, and this state's requests send the upload when
                            // protocolId is known.
                            AddPicture(
                                data = data.copy(
                                    layout = data.layout?.onSectionItemChanged(item),
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                pictureUri = event.pictureUri
                            )
                        }

                        is RequestAddPictures -> {
                            // The layout is left unchanged here; the new picture id is only
                            // appended on PicturesAdded.
                            AddPictures(
                                data = data.copy(
                                    bottomSheetLayoutState = data.bottomSheetLayoutState.copy(
                                        isVisible = false
                                    )
                                ),
                                item = item,
                                pictureUri = event.pictureUri
                            )
                        }

                        else -> Edit(data = data)
                    }
                }

                is Event.Data.PictureAdded -> {
                    // The added item replaces its layout counterpart only in the AddPicture state.
                    Edit(
                        data = when (this) {
                            is AddPicture -> {
                                // The event's item replaces the cleared item in the layout.
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        updatedItem = event.item
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Data.PicturesAdded -> {
                    // The new id is applied only in the AddPictures state.
                    Edit(
                        data = when (this) {
                            is AddPictures -> {
                                // For example, pictureIds [p0] with pictureId p1 become [p0, p1].
                                data.copy(
                                    layout = data.layout?.onSectionItemChanged(
                                        updatedItem = event.item.copy(
                                            pictureIds = event.item.pictureIds.plus(event.pictureId)
                                        )
                                    )
                                )
                            }

                            else -> data
                        }
                    )
                }

                is Event.Ui.EditMarker -> {
                    // A protocol without an id falls back to temporaryProtocolId for its marker.
                    val marker = data
                        .currentOrNewMarker(protocolId = data.protocolId ?: temporaryProtocolId)
                    // The map enters set-marker mode; the plan location only changes on
                    // SetMarkerLocation.
                    EditMarker(
                        data = data.copy(
                            areaMapState = data.areaMapState.asSetMarker(marker),
                        )
                    )
                }

                is Event.Ui.SetMarkerLocation -> {
                    // Same marker lookup as EditMarker, with the chosen location applied to the
                    // marker.
                    val marker = data
                        .currentOrNewMarker(protocolId = data.protocolId ?: temporaryProtocolId)
                        .copy(planLocation = event.planLocation)
                    // Map and planLocation are updated together, so the payload and the marker
                    // agree.
                    Edit(
                        data = data.copy(
                            areaMapState = data.areaMapState.asShow(marker),
                            planLocation = event.planLocation,
                        )
                    )
                }

                is Event.Ui.DismissDialog -> {
                    // Leaves a dialog or error state with the data unchanged.
                    Edit(
                        data = data
                    )
                }

                is Event.Ui.DiscardChangedConfirmed -> {
                    // Closes and drops unsaved edits.
                    Close(data = data)
                }

                is Event.Ui.CancelEditingMarker -> {
                    // Leaves set-marker mode without changing planLocation.
                    Edit(
                        data = data.copy(
                            areaMapState = data.areaMapState.asShow(),
                        )
                    )
                }

                is Event.Data.CreateProtocol -> {
                    // Goes through the same close-and-save path as CloseProtocol.
                    CloseProtocolAndSaveIfChanged(data = data)
                }
            }
        }

        // Rows of the first table item with the id "tableView", searched page by page and section by section.
        private fun findTableRows(pages: List<CmcdPage>): List<Map<String, String>>? {
            // Takes the first table item whose id value is "tableView", searching pages in order
            // and sections in order within each page.
            val item = pages
                .firstNotNullOfOrNull { page ->
                    page.sections.firstNotNullOfOrNull { section ->
                        section.items.filterIsInstance<CmcdSectionItem.CdTableItem>()
                            .find { item -> item.id.value == "tableView" }
                    }
                }
            // Null when no such table exists, so the payload then carries null rows.
            return item?.dataTableRows
        }

        /**
         * Only Close navigates; every other state stays on the screen.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close -> NavigationAction.GoBack
                is Load,
                is SaveChanges,
                is SaveChangesDialog,
                is LoadSignatures,
                is Edit,
                is EditMarker,
                is ShowOrDeletePicturesRequest,
                is DeletePictureRequest,
                is DeletePicturesRequest,
                is DeletePictureConfirmed,
                is DeletePicturesConfirmed,
                is ShowOrDeletePictureRequest,
                is OpenMediaGallery,
                is RequestAddPicture,
                is RequestAddPictures,
                is AddPicture,
                is AddPictures,
                is CloseProtocolAndSaveIfChanged,
                is ShowRequestError -> null
            }

        /**
         * Each state maps to at most one request. A null result, such as a missing protocolId,
         * becomes an empty set.
         */
        override fun requests(): Set<Request> {
            return when (val state = this) {
                is Load -> when {
                    // An existing protocol id takes priority over a template kind.
                    state.data.protocolId != null -> Request.LoadProtocol(id = state.data.protocolId!!)
                    state.data.protocolKind != null -> Request.LoadTemplate(
                        protocolKind = state.data.protocolKind!!,
                        product = state.data.product,
                    )
                    else -> null
                }
                is LoadSignatures -> when {
                    // With an id the signatures are loaded; without one the template is loaded as
                    // in Load.
                    state.data.protocolId != null -> Request.LoadSignatures(id = state.data.protocolId!!)
                    state.data.protocolKind != null -> Request.LoadTemplate(
                        protocolKind = state.data.protocolKind!!,
                        product = state.data.product
                    )
                    else -> null
                }
                is SaveChanges -> {
                    // Without a protocolId no request is produced, and the state stays
                    // SaveChanges.
                    state.data.protocolId?.let { id ->
                        Request.SaveChanges(id = id, payload = CdAssemblyProtocolUpdatePayload(
                            planLocation = state.data.planLocation,
                            properties = state.data.layout?.pages?.ListCmcdPageToProperties() ?: emptyList(),
                            dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                        ))
                    }
                }
                is CloseProtocolAndSaveIfChanged -> {
                    // With an id: Right with an update payload, or a null payload when hasChanges
                    // is false. Without an id: Left with a create payload for the area, which
                    // needs protocolKind to be non-null.
                    val protocol = state.data.protocolId?.let { Either.Right(Pair(it, if(state.data.hasChanges()) CdAssemblyProtocolUpdatePayload(
                        planLocation = state.data.planLocation,
                        properties = state.data.layout?.pages?.ListCmcdPageToProperties() ?: emptyList(),
                        dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                    ) else null)) } ?: Either.Left(
                        Pair( state.data.areaId,
                            CdAssemblyProtocolCreatePayload(
                                kind = state.data.protocolKind!!,
                                unitSystem = state.data.unitSystem,
                                temperatureUnit = state.data.temperatureUnit,
                                planLocation = state.data.planLocation,
                                properties = state.data.layout?.pages?.ListCmcdPageToProperties() ?: emptyList(),
                                dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                            )
                        )
                    )
                    // Built on every close, so an unchanged existing protocol is sent with a null
                    // payload.
                    Request.CloseProtocolAndSaveIfChanged(idAndPayload = protocol)
                }
                is OpenMediaGallery -> Request.OpenMediaGallery(
                    media = state.media,
                    index = state.index,
                )
                is DeletePictureConfirmed -> {
                    // Requires protocolId; without one nothing is deleted remotely.
                    state.data.protocolId?.let { id ->
                        Request.DeletePictureConfirmed(
                            protocolId = id,
                            item = state.item,
                        )
                    }
                }
                is DeletePicturesConfirmed -> {
                    // Requires protocolId; the index tells which picture of the item to remove.
                    state.data.protocolId?.let { id ->
                        Request.DeletePicturesConfirmed(
                            protocolId = id,
                            item = state.item,
                            index = state.index,
                        )
                    }
                }
                is AddPicture -> {
                    // Requires protocolId; a protocol that has not been created yet produces no
                    // upload.
                    state.data.protocolId?.let { id ->
                        Request.AddPicture(
                            protocolId = id,
                            item = state.item,
                            pictureUri = state.pictureUri,
                        )
                    }
                }
                is AddPictures -> {
                    // Requires protocolId, just like the single-picture upload.
                    state.data.protocolId?.let { id ->
                        Request.AddPictures(
                            protocolId = id,
                            item = state.item,
                            pictureUri = state.pictureUri,
                        )
                    }
                }
                is Close,
                is Edit,
                is EditMarker,
                is ShowOrDeletePicturesRequest,
                is SaveChangesDialog,
                is DeletePictureRequest,
                is DeletePicturesRequest,
                is ShowOrDeletePictureRequest,
                is RequestAddPictures,
                is RequestAddPicture,
                is ShowRequestError -> null
            }?.let { setOf(it)} ?: emptySet()
        }

        /**
         * A single-picture deletion the user has confirmed; PictureDeleted then marks the item
         * unavailable.
         */
        @Parcelize
        data class DeletePictureConfirmed(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem
        ) : State, Parcelable

    
    

        /**
         * requests loads the protocol by id, or the template by kind.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * The map is in set-marker mode; SetMarkerLocation or CancelEditingMarker leaves it.
         */
        @Parcelize
        data class EditMarker(override val data: Data) : State

        /**
         * The idle editing state, which issues no request.
         */
        @Parcelize
        data class Edit(override val data: Data) : State

        /**
         * Waits for DeletePictureConfirmed, or falls back to Edit on any other confirmation.
         */
        @Parcelize
        data class DeletePictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem
        ) : State

        /**
         * Waits for DeletePicturesConfirmed with the item and the picture index.
         */
        @Parcelize
        data class DeletePicturesRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem, // item to delete picture from
            val index: Index // index of picture in item
        ) : State

        /**
         * requests issues the deletion; PicturesDeleted then removes the id at index.
         */
        @Parcelize
        data class DeletePicturesConfirmed(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem, // item to delete picture from
            val index: Index // index of picture in item
        ) : State
    
    

        /**
         * requests loads the signatures by id, or the template by kind.
         */
        @Parcelize
        data class LoadSignatures(

            override val data: Data,

        ) : State

        /**
         * requests sends the update when protocolId is set.
         */
        @Parcelize
        data class SaveChanges(

            override val data: Data,

        ) : State

        /**
         * Shown when back is pressed with unsaved changes; DiscardChangedConfirmed closes and
         * DismissDialog returns to Edit.
         */
        @Parcelize
        data class SaveChangesDialog(

            override val data: Data,

        ) : State

        /**
         * Waits for the picked URI for a single-picture item.
         */
        @Parcelize
        data class RequestAddPicture(

            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,

        ) : State

        /**
         * Waits for the picked URI for a multi-picture item.
         */
        @Parcelize
        data class RequestAddPictures(

            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,

        ) : State

        /**
         * requests hands the media list and start index to effects.
         */
        @Parcelize
        data class OpenMediaGallery(

            override val data: Data,
            val media: List<Media>,
            val index: Index,

        ) : State

    
    

        // Picture Request / Display
        @Parcelize
        data class ShowOrDeletePictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem,
        ) : State

        /**
         * The index is the picture the user selected within the multi-picture item.
         */
        @Parcelize
        data class ShowOrDeletePicturesRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdPicturesItem,
            val index: Index,
        ) : State

        // Display Error
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State
    
    }
}
