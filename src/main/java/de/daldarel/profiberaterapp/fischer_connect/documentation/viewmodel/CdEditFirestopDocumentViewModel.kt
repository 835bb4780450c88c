/*
 * Runs the screen for creating and editing one firestop document as a state machine. The immutable
 * State's reduce turns UI and data Events into a new State, and requests() derives from each State
 * the Requests that effects() hands to CdEditFirestopDocumentViewModelEffects, whose results come
 * back as Data events. State.Data holds the editable section layout and area map next to snapshot
 * copies of the last loaded or saved ones; comparing the two decides whether the save sheet shows
 * and whether back asks before closing. Pictures are held either as server ids (Left) or local
 * URIs (Right), and uploadFirestopPictures replaces uploaded local URIs with the returned ids.
 * Every state is Parcelable so the screen survives process recreation, and several states write
 * their parcels by hand.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.content.ContentResolver
import android.graphics.Bitmap
import coil.ImageLoader
import de.daldarel.profiberaterapp.fischer_connect.common.compressBitmapWithMaxBytes
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocument
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.BrotherPrinterRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.uriPictures
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdPlansRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.printer.PrinterService
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.util.read
import de.daldarel.profiberaterapp.util.toCoilHeaders
import de.daldarel.profiberaterapp.util.writeToCache
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.merge
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import android.net.Uri
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopPictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.pelnora.common.util.Equatable
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickPhotoSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdEditFirestopDocumentModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParentName
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.CanDelete
import de.daldarel.profiberaterapp.fischer_connect.common.HasAsEnumValue
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ResourceTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SystemNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyPictureUris
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applySiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.cdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.clearAllInputs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findVariantsWithSystemNumber
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.systemComplete
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asShow
import de.daldarel.profiberaterapp.printer.PrinterException
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.asSetMarker
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.DebugLog
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdFirestopPicturesItem
import android.os.Parcel
import kotlinx.parcelize.parcelableCreator

/**
 * Groups the picture upload helpers, the effects entry point and the Event, Request and State
 * types; the object itself keeps no mutable state, so every call depends only on its arguments.
 */
object CdEditFirestopDocumentViewModel {

    /**
     * Byte limit passed as maxBytes to compressBitmapWithMaxBytes for each local photo, so every
     * JPEG body sent to uploadPicture is produced against this one size.
     */
    private const val maxPhotoSize: Int = 5242880

    /**
     * Uploads the local pictures of every CdFirestopPicturesItem in the layout and returns the
     * layout with those items rewritten to hold server ids. Items from all sections are flattened
     * into one list in section and item order and uploaded one after another. A layout without
     * picture items comes back unchanged. If an upload throws, the exception leaves this function
     * and no partly updated layout is returned.
     */
    internal suspend fun uploadFirestopPictures(
        cmcdSectionLayout: CmcdSectionLayout,
        documentId: DocumentId,
        contentResolver: ContentResolver,
        firestopRepository: CdFirestopRepository,
        imageLoader: ImageLoader,
    ): CmcdSectionLayout {
        // The fold starts from the given layout, so items without local pictures still pass
        // through the per-item upload but return unchanged.
        return cmcdSectionLayout
            .sections
            .map { section ->
                section
                    .items
                    .filterIsInstance<CmcdSectionItem.CdFirestopPicturesItem>()
            }
            .flatten()
            .fold<CmcdSectionItem.CdFirestopPicturesItem, CmcdSectionLayout>(cmcdSectionLayout) { sectionList, item ->
                val newItem = uploadFirestopPictures(
                    item = item,
                    documentId = documentId,
                    contentResolver = contentResolver,
                    firestopRepository = firestopRepository,
                    imageLoader = imageLoader,
                )

                // The accumulator is the layout updated so far, so each replaced item is applied
                // on top of earlier replacements instead of on the original layout.
                sectionList.onSectionItemChanged(newItem)
            }
    }

    /**
     * Handles one pictures item and keeps the order of its values. Left entries (server ids) pass
     * through. Each Right entry (local URI) is read, compressed to JPEG, uploaded, written into
     * the Coil disk cache and replaced by Left of the returned id. Example: [Left(a), Right(u1),
     * Right(u2)] becomes [Left(a), Left(id1), Left(id2)] after two uploads, in that order.
     */
    private suspend fun uploadFirestopPictures(
        item: CmcdSectionItem.CdFirestopPicturesItem,
        documentId: DocumentId,
        contentResolver: ContentResolver,
        firestopRepository: CdFirestopRepository,
        imageLoader: ImageLoader,
    ): CmcdSectionItem.CdFirestopPicturesItem {
        // We don't want to upload already uploaded (server) pictures again. Only new local pictures might need to be uploaded.
        val newUris = item.uriPictures()
        // An empty result from uriPictures means the item has no local picture left, so it is
        // returned as it is, without reading files or making any network call.
        if (newUris.isEmpty()) {
            return item
        }

        return item.copy(
            values = item.values.map {
                // Ignore already successfully uploaded pictures during previous runs.
                when (it) {
                    is ParcelableEither.Left -> it
                    is ParcelableEither.Right -> {
                        // The URI is kept for the deletion step further down, which runs only
                        // after the upload has returned.
                        val uri = it.value
                        // Reads the image behind the URI through the content resolver; what
                        // happens for a missing or unreadable URI is decided by read.
                        val photo = contentResolver.read(uri)
                        // The compressed bytes are kept in one value because the same array is
                        // both the request body and the cache payload, so the cached image is byte
                        // for byte what was uploaded.
                        val photoBytes = photo.compressBitmapWithMaxBytes(
                            maxBytes = maxPhotoSize,
                            format = Bitmap.CompressFormat.JPEG,
                        )
                        // The declared media type matches the JPEG format chosen for the
                        // compression above.
                        val photoRequestBody = photoBytes.toRequestBody(
                            contentType = "image/jpeg".toMediaType(),
                        )
                        // Time of the request, stored with the cached picture
                        val requestedAt = System.currentTimeMillis()
                        // The picture is sent for the document id together with the item's
                        // pictureType; the response's id becomes the new Left value, and its
                        // headers, id and TLS flag describe the cache entry written next.
                        val response = firestopRepository.uploadPicture(
                            documentId = documentId.value,
                            pictureType = item.pictureType,
                            requestBody = photoRequestBody,
                        )

                        // Cache response to coil
                        response
                            .headers
                            .toCoilHeaders(
                                contentType = "image/jpeg",
                            )
                            ?.toHeaders()
                            ?.let { headers ->
                                imageLoader.writeToCache(
                                    bytes = photoBytes,
                                    diskCacheKey = response.id.toUrl(),
                                    sentRequestAtMillis = requestedAt,
                                    headers = headers,
                                    isTls = response.isTls,
                                )
                            }

                        // Remove the local picture once it is uploaded, if it is owned by the app
                        if (uri.toString().contains("de.daldarel.profiberaterapp")) {
                            // Reached only after the upload returned, so a failed upload keeps the
                            // local file and the whole item stays unreplaced. The check is a plain
                            // substring test on the full URI text; URIs without that marker are
                            // left alone.
                            contentResolver.delete(uri, null, null)
                        }

                        // Turning Right into Left is what makes a repeated run skip this picture,
                        // because Left entries pass through unchanged.
                        ParcelableEither.Left(response.id)
                    }
                }
            },
        )
    }

    /**
     * Builds the flow that carries out one Request. An exception thrown while it runs is turned
     * into an Event by Error.Companion::factory and emitted instead of ending the stream, which is
     * why reduce has a branch for Error events. Each call creates a fresh
     * CdEditFirestopDocumentViewModelEffects from the arguments, so nothing is shared between
     * requests here.
     */
    fun effects(
        request: Request,
        contentResolver: ContentResolver,
        fileProvider: String,
        printerService: PrinterService,
        filesDir: File,
        imageLoader: ImageLoader,
        brotherPrinterRepository: BrotherPrinterRepository,
        firestopRepository: CdFirestopRepository,
        cmcdPlansRepository: CmcdPlansRepository,
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) {
        // The effects object is invoked with the flow's collector as receiver, so whatever it
        // emits reaches the caller of effects as Events.
        CdEditFirestopDocumentViewModelEffects(
            request = request,
            printerService = printerService,
            brotherPrinterRepository = brotherPrinterRepository,
            filesDir = filesDir,
            firestopRepository = firestopRepository,
            contentResolver = contentResolver,
            imageLoader = imageLoader,
            fileProvider = fileProvider,
            cmcdPlansRepository = cmcdPlansRepository,
        )(this)
    }

    /**
     * Definiert die Daten, die innerhalb der UI angezeigt werden sollen.
     */
    public sealed interface Event
    {
        // Results of finished requests; reduce turns each one back into an editor state.
        public sealed interface Data : Event
        {

            // A null areaPlan keeps the map state already in the data; a document location adds
            // its firestop marker to the map.
            data class FirestopDocumentLoaded(
                val firestopDocument: CdFirestopDocument,
                val areaPlan: AreaPlan?,
            ) : Data

            // Carries the id assigned at creation; storing it in the data makes the next save an
            // update instead of another create.
            data class FirestopDocumentCreated(
                val documentId: DocumentId,
                val cmcdSectionLayout: CmcdSectionLayout,
            ) : Data

            // A null areaMapState keeps the existing map; the template layout becomes the editable
            // layout, with a cleared copy as snapshot.
            data class TemplateLoaded(
                val areaMapState: AreaMapState?,
                val cmcdSectionLayout: CmcdSectionLayout
            ) : Data

            // Ends a print and returns to Edit with the data unchanged.
            object LabelPrinted : Data

            // Leads to Close only while the state is DiscardLocalChanges; in any other state it
            // returns to Edit.
            object LocalChangesDiscarded : Data

            // The returned layout becomes both the new snapshot and, with item dependencies
            // applied, the displayed layout.
            data class FirestopDocumentUpdated(
                val cmcdSectionLayout: CmcdSectionLayout
            ) : Data

            // Appended to the first products item found in section order; without such an item the
            // layout is unchanged.
            data class FirestopProductSelected(
                val firestopProduct: SelectableFirestopProduct
            ) : Data

            // Replaces the current map without touching the snapshot map, so a moved marker counts
            // as an unsaved change.
            data class FirestopMarkerSet(
                val areaMapState: AreaMapState
            ) : Data

            // Removes the picture from the item's values; a Left is matched against other Left ids
            // and a Right against other Right URIs.
            data class FirestopDocumentationPictureDeleted(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
                val picture: ParcelableEither<FirestopPictureId, Uri>
            ) : Data
        }

        // User actions from the screen; several are only acted on in a matching state and
        // otherwise leave the data as it is.
        sealed interface Ui : Event {
            object OnBackPressed : Ui
            object EditAreaMap : Ui
            object DismissBottomSheet : Ui
            object DeleteFirestopProduct : Ui
            object DiscardChangedConfirmed : Ui
            object DiscardChangedDismissed : Ui
            /**
             * Sent whenever a section item is edited; reduce treats picture items, the status item
             * and all other items differently.
             */
            data class ChangeLayout(val item: CmcdSectionItem) : Ui
            /**
             * Confirms the marker position chosen in the SetMarker sheet.
             */
            data class OkSetMarkerClicked(val poi: CmcdPlanLocation) : Ui
            object CancelSetMarkerClicked : Ui
            /**
             * Performs the deletion chosen in ConfirmFirestopPictureDeletion, picking the remote
             * or the local delete request by the picture's side.
             */
            object FirestopPictureDeletionConfirmed : Ui
            object FirestopPictureDeletionDismissed : Ui
            /**
             * Clears the completion dialog flag and leaves the product list unchanged.
             */
            object DeclineCompletingSystemOrEjNumberProducts : Ui
            /**
             * Adds the product variants matching the chosen system number to the products item and
             * clears the dialog flag.
             */
            object AcceptCompletingSystemOrEjNumberProducts : Ui
            /**
             * reduce returns the current state unchanged for this event.
             */
            data class FirestopMarkerClicked(val number: PoiNumber.FireStop) : Ui
            /**
             * Writes the given item back into the layout and collapses the open sheet, keeping the
             * kind of the current state.
             */
            data class ResetPictureSelectedIndex(val item: CmcdSectionItem.CdFirestopPicturesItem) : Ui
            /**
             * Moves from the show-or-delete sheet to the confirmation state; in any other state it
             * only collapses the sheet.
             */
            object ConfirmFirestopPictureDeletion : Ui

            /**
             * Saves the editor: creates a document when documentId is null, otherwise updates it.
             */
            object UpdateFirestopDocument : Ui

            object PrintLabel : Ui

            object SetMarkerClicked : Ui

            /**
             * A non-null selectableFirestopProduct opens the delete sheet for that product; null
             * pushes the product selection screen with the given list.
             */
            data class SelectFirestopProduct(
                val products: List<AvailableProduct>,
                val selectableFirestopProduct: SelectableFirestopProduct?,
            ) : Ui

            /**
             * Opens the media picker sheet for the given pictures item.
             */
            data class UploadFirestopPictureRequest(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
            ) : Ui

            /**
             * Adds the picked URI to the item held by UploadFirestopPictureRequest; in other
             * states the URI is dropped.
             */
            data class UploadFirestopPicture(
                val uri: Uri,
            ) : Ui

            /**
             * Opens the sheet that shows or deletes one picture, remembering both the item and the
             * picture.
             */
            data class ShowOrDeleteFirestopPictureRequest(
                val item: CmcdSectionItem.CdFirestopPicturesItem,
                val picture: ParcelableEither<FirestopPictureId, Uri>,
            ) : Ui
        }

    }

    /**
     * Work that requests() asks effects() to carry out; each is produced from the state's data at
     * the moment the state is entered.
     */
    sealed interface Request : Equatable {
        /**
         * Carries the displayed layout when the user confirms discarding unsaved changes.
         */
        data class DiscardLocalChanges(
            val layout: CmcdSectionLayout,
        ) : Request

        /**
         * The nullable status and location are sent only when requests() finds a status change or
         * a marker; null leaves them out.
         */
        data class CreateFirestopDocument(
            val targetId: ParcelableEither<AreaId, RoomId>,
            val cmcdSectionLayout: CmcdSectionLayout,
            val status: CdFirestopDocumentStatus? = null,
            val cmcdPlanLocation: CmcdPlanLocation? = null,
        ) : Request

        /**
         * Deletes a picture that exists only as a local URI; the server is not involved.
         */
        data class DeleteLocalFirestopPicture(
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val pictureUri: Uri,
        ) : Request

        /**
         * Deletes a picture already stored on the server under the given id.
         */
        data class DeleteRemoteFirestopPicture(
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val pictureId: FirestopPictureId,
        ) : Request

        // document related requests
        data class LoadFirestopDocument(val documentId: DocumentId, val planId: PlanId?) : Request

        /**
         * Used instead of LoadFirestopDocument when the data has no documentId, so a new document
         * starts from the site's template.
         */
        data class LoadTemplate(val siteId: SiteId, val planId: PlanId?) : Request

        /**
         * status is non-null only when the status item differs from the snapshot, and
         * cmcdPlanLocation only when the map differs from the snapshot map.
         */
        data class UpdateFirestopDocument(
            val documentId: DocumentId,
            val cmcdSectionLayout: CmcdSectionLayout,
            val status: CdFirestopDocumentStatus? = null,
            val cmcdPlanLocation: CmcdPlanLocation? = null,
        ) : Request

        // label related requests
        data class PrintLabel(val cdFirestopLabel: CdFirestopLabel) : Request
    }

    /**
     * Each state is one screen mode that exposes the shared editor Data, maps an Event to the next
     * state in reduce, lists its Requests in requests() and may ask for navigation through
     * navigationAction.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * The editor content every state exposes; wrapper states return the data of the state they
         * wrap, so it is never stored twice.
         */
        val data: Data

        // keeps the state it was opened from and shows that state's data
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            /**
             * Because the data is read from the wrapped state, State.copy returns this state
             * unchanged instead of replacing its data.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * Entered when back is pressed with unsaved changes; dismissing returns to Edit and
         * confirming moves to DiscardLocalChanges.
         */
        @Parcelize
        data class ChangesNotSavedDialog(override val data: Data) : State

        /**
         * Its navigationAction is GoBack, which leaves the screen.
         */
        @Parcelize
        data class Close(override val data: Data) : State

        /**
         * Holds the item and picture chosen in the show-or-delete sheet until the user confirms or
         * dismisses the deletion.
         */
        @Parcelize
        data class ConfirmFirestopPictureDeletion(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val picture: ParcelableEither<FirestopPictureId, Uri>,
        ) : State

        /**
         * Its requests() yields one create request built from the current layout, status item and
         * first marker.
         */
        @Parcelize
        data class CreateFirestopDocument(
            override val data: Data,
        ) : State

        /**
         * documentId null means the document does not exist on the server yet, which makes the
         * save a create. Each edited value has a snapshot partner: cmcdSectionLayout with
         * copyCmcdSectionLayout and areaMapState with copyAreaMapState; hasChanges compares them.
         * Two bottom sheet states are kept: the standard one showing the save button and the modal
         * one for pickers and dialogs.
         */
        @Parcelize
        data class Data(
            val documentId: String?,
            val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK,
            val siteId: SiteId,
            val targetId: ParcelableEither<AreaId, RoomId>,
            val isFirestopDocumentEditable: Boolean,
            val cdFirestopLabel: CdFirestopLabel? = null,
            val planId: PlanId? = null,
            val areaMapState: AreaMapState = AreaMapState.NoPlan,
            val copyAreaMapState: AreaMapState = AreaMapState.NoPlan,
            val firestopPoi: FirestopPoi? = null,
            val documentNumber: PoiNumber.FireStop = PoiNumber.FireStop.UNDEFINED,
            val name: String? = null,
            val parentName: String? = null,
            val cmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.None,
            // Last applied layout, compared against [cmcdSectionLayout] to detect changes
            val copyCmcdSectionLayout: CmcdSectionLayout = CmcdSectionLayout.None,
            val standardBottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = BottomSheetLayoutState(
                isVisible = false,
                sheet = HasSaveButtonSheet.SaveButtonSheet
            ),
            override val bottomSheetLayoutState: BottomSheetLayoutState<CdEditFirestopDocumentModalSheets> = BottomSheetLayoutState(
                isVisible = false,
                sheet = CanPickPhotoSheet.PickMediaSheet
            ),
            val showCompleteSystemEjNumberDialog: Boolean = false,
        ) : Parcelable, BottomSheetLayoutState.HasBottomSheetLayoutState<CdEditFirestopDocumentModalSheets, Data> {
            // Only the modal bottomSheetLayoutState changes; the standard save sheet keeps its own
            // visibility.
            override fun expandSheet(sheet: CdEditFirestopDocumentModalSheets) = copy(
                bottomSheetLayoutState = expand(sheet)
            )
            // Collapses only the modal sheet, leaving the standard save sheet as it was.
            override fun collapseSheet() = copy(bottomSheetLayoutState = collapse())

            /**
             * Updates for state changes in the standard bottom sheet to only show the save button
             * if changes have been made
             * Apply all incoming changes with the layout parameter
             */
            fun updateStandardBottomSheetLayoutState(
                layout: CmcdSectionLayout? = null,
            ): Data =
                copy(
                    standardBottomSheetLayoutState = standardBottomSheetLayoutState.copy(
                        isVisible = hasChanges(layout),
                    )
                )

            /**
             * Searches for changes between [cmcdSectionLayout] and [copyCmcdSectionLayout] and checks if the
             * area map changed
             *
             * If the layout parameter is present, the layout is used for the comparison instead of the current layout
             * in the state
             */
            fun hasChanges(layout: CmcdSectionLayout? = null): Boolean {
                // The layout argument lets callers compare a layout before item dependencies are
                // applied; reduce passes its raw currentLayout here while it stores the
                // dependency-applied one.
                val layoutToCheck = layout ?: cmcdSectionLayout
                // Any layout difference or any difference between the current and snapshot map
                // counts as a change; both are needed because a marker move alone leaves the
                // layout equal.
                return layoutToCheck.findChanges(copyCmcdSectionLayout) ||
                // If the area of the EJ has changed the areaMapState isn't equal to copyAreaMapState
                        areaMapState != copyAreaMapState
            }

            // Used after a create or update: the layout returned by the server becomes the
            // snapshot as it is, while the displayed layout gets item dependencies applied.
            fun setLayoutsAndUpdateStandardBottomSheet(layout: CmcdSectionLayout): Data {
                // Item dependencies are applied only to the displayed copy, so the snapshot keeps
                // the layout exactly as the server sent it.
                val layoutWithItemDependencies = layout.applyItemDependencies()
                // The current map becomes the snapshot map, so a marker saved with this request no
                // longer counts as a change and the save sheet is recomputed from the new
                // snapshots.
                return copy(
                    cmcdSectionLayout = layoutWithItemDependencies,
                    copyCmcdSectionLayout = layout,
                    copyAreaMapState = areaMapState,
                ).updateStandardBottomSheetLayoutState()
            }

            // Replaces the modal sheet state with the standard sheet state, so the save sheet's
            // visibility becomes the shown sheet state.
            fun changeToStandardBottomSheetState() =
                copy(bottomSheetLayoutState = standardBottomSheetLayoutState)
        }

        /** Replaces the data of this state; states that carry no data are returned unchanged. */
        fun State.copy(data: Data): State = when (this) {
            is AcceptDataProcessingAgreement -> this
            is Close -> copy(data = data)
            is Edit -> copy(data = data)
            is GoToRoot -> copy(data = data)
            is InvalidatedAccessToken -> this
            is Load -> copy(data = data)
            is PrintLabel -> copy(data = data)
            is ProcessingAgreementDenied -> this
            is CreateFirestopDocument -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is UpdateRequired -> copy(data = data)
            is SelectFirestopProduct -> copy(data = data)
            is UploadFirestopPictureRequest -> copy(data = data)
            is ShowOrDeleteFirestopPictureRequest -> copy(data = data)
            is ConfirmFirestopPictureDeletion -> copy(data = data)
            is UpdateFirestopDocument -> copy(data = data)
            is ChangesNotSavedDialog -> copy(data = data)
            is DeleteFirestopProductRequest -> copy(data = data)
            is DeleteLocalFirestopPicture -> copy(data = data)
            is DeleteRemoteFirestopPicture -> copy(data = data)
            is DiscardLocalChanges -> copy(data = data)
            is EditAreaMap -> copy(data = data)
        }

        /**
         * Maps an event to the next state; most data updates go through Data.copy and then
         * recompute the save sheet visibility. Events that only fit certain states check the state
         * kind and otherwise fall back to Edit or the unchanged state.
         */
        override fun reduce(event: Event): State {
            val state = this
            if (state is ProcessingAgreementDenied) {
                // Accepting returns to the wrapped state, declining (GoToRoot) leaves for the root,
                // and every other event keeps the denied state.
                return onProcessingAgreementDeniedState(
                    event,
                    { state.previousState },
                    { GoToRoot(state.data) },
                    { state },
                )
            }
            // Common documentation events and errors are matched first; every other branch is
            // chosen by the event's type.
            return when (event) {
                is CommonDocumentationEvent -> {
                    // Events shared with other documentation screens are resolved by common
                    // handling. A re-login always leads to ShowReLogin.
                    // A refresh keeps the editor as it is, so unsaved input survives.
                    event.onConstructionDocumentationEvent(
                        state = state,
                        onAcceptDataProcessingAgreement = { AcceptDataProcessingAgreement(it) },
                        onGoToRoot = GoToRoot(data),
                        onRefresh = { it },
                    )
                }
                is Error -> {
                    // Update-required and processing-agreement errors wrap or replace the state,
                    // and request errors show an error screen over the current data.
                    when (event) {
                        is Error.UpdateRequired -> UpdateRequired(data)
                        is Error.InvalidatedAccessToken -> {
                            // A second invalidation while already invalidated keeps the current
                            // state instead of nesting wrappers.
                            if (state is InvalidatedAccessToken) {
                                state
                            } else {
                                InvalidatedAccessToken(state)
                            }
                        }
                        is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(state)

                        is RequestErrorEvent.RequestError -> {
                            // Printer failures get a titled error with the exception, any other
                            // exception a simple error; back from this state returns to Edit.
                            ShowRequestError(
                                data = state.data,
                                requestError = if (event.exception is PrinterException) {
                                    RequestErrorContent.ExceptionRequestError(
                                        title = RequestErrorTitle("Request error"),
                                        exception = event.exception,
                                    )
                                } else {
                                    RequestErrorContent.SimpleRequestError(
                                        exception = event.exception
                                    )
                                }
                            )
                        }
                    }
                }
                is Event.Data.TemplateLoaded -> {
                    // The template layout is adapted to the user's site role and then gets item
                    // dependencies applied before it is shown.
                    val cmcdSectionLayout = event.cmcdSectionLayout
                        .applySiteRole(state.data.siteRole)
                        .applyItemDependencies()

                    // The snapshot is the template with all inputs cleared, so any value the
                    // template or role step fills in counts as a change and the save sheet can
                    // show before the user edits anything.
                    Edit(
                        data = state.data.copy(
                            cmcdSectionLayout = cmcdSectionLayout,
                            copyCmcdSectionLayout = event.cmcdSectionLayout.clearAllInputs(),
                            copyAreaMapState = event.areaMapState ?: state.data.areaMapState,
                            areaMapState = event.areaMapState ?: state.data.areaMapState,
                        ).updateStandardBottomSheetLayoutState(
                            layout = cmcdSectionLayout
                        )
                    )
                }

                is Event.Ui.SetMarkerClicked -> {
                    state.isEdit {
                        // Only opens the SetMarker modal sheet; the map itself changes when
                        // OkSetMarkerClicked arrives.
                        Edit(
                            data = state.data.expandSheet(
                                sheet = CdEditFirestopDocumentModalSheets.SetMarker
                            )
                        )
                    }
                }
                is Event.Ui.OkSetMarkerClicked -> {
                    // Places the document's marker at the confirmed location and stays in the
                    // editor; the moved marker counts as a change until saved, and cancel still
                    // restores the snapshot map.
                    state.isEdit {
                        // A new document has no firestopPoi yet, so its marker starts with the
                        // INITIAL status; a loaded document keeps its stored status.
                        Edit(
                            data = it.data.copy(
                                areaMapState = it.data.areaMapState.asShow(
                                    marker = AreaPlanMarker.Firestop(
                                        documentId = it.data.documentId?.let(::DocumentId),
                                        number = it.data.documentNumber,
                                        planLocation = event.poi,
                                        status = it.data.firestopPoi?.status ?: CdFirestopDocumentStatus.INITIAL,
                                    )
                                )
                            ).updateStandardBottomSheetLayoutState().collapseSheet()
                        )
                    }
                }

                is Event.Ui.CancelSetMarkerClicked -> {
                    // Restores the snapshot map, dropping any marker placed since the last load or
                    // save, and closes the sheet.
                    state.isEdit {
                        Edit(
                            data = it.data.copy(
                                areaMapState = it.data.copyAreaMapState
                            ).collapseSheet()
                        )
                    }
                }

                is Event.Ui.FirestopMarkerClicked -> {
                    // Marker taps are not acted on in this screen.
                    state
                }

                is Event.Ui.OnBackPressed -> {
                    // Back leaves an error screen for Edit; from any other state it asks before
                    // closing only when hasChanges finds unsaved edits.
                    when (state) {
                        // Just go back to edit
                        is ShowRequestError -> {
                            Edit(
                                data = state.data
                            )
                        }
                        else -> {
                            // Compares the displayed layout and map against the snapshots; a
                            // marker move alone is enough to show the dialog.
                            if (state.data.hasChanges()) {
                                ChangesNotSavedDialog(
                                    data = state.data
                                )
                            } else {
                                // Close makes navigationAction GoBack, so the screen is left
                                // without any request.
                                Close(
                                    data = state.data
                                )
                            }
                        }
                    }
                }

                is Event.Ui.ShowOrDeleteFirestopPictureRequest -> {
                    // The state keeps the item and picture so the following confirmation knows
                    // what to delete.
                    ShowOrDeleteFirestopPictureRequest(
                        data = state.data.expandSheet(
                            sheet = CanPickPhotoSheet.ShowOrDeleteMediaSheet
                        ),
                        item = event.item,
                        picture = event.picture,
                    )
                }
                is Event.Ui.ResetPictureSelectedIndex -> {
                    // The given item replaces its counterpart in the layout and dependencies are
                    // re-applied; the state kind is kept through State.copy.
                    state.copy(
                        data = state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout
                                .onSectionItemChanged(event.item)
                                .applyItemDependencies()
                        ).collapseSheet()
                    )
                }

                is Event.Ui.DismissBottomSheet -> {
                    // Recomputes the save sheet visibility from the current data before collapsing
                    // the modal sheet, so the save button reflects edits made while the sheet was
                    // open.
                    state.copy(
                        data = state.data
                            .updateStandardBottomSheetLayoutState()
                            .collapseSheet(),
                    )
                }

                is Event.Data.LabelPrinted -> {
                    // Printing is done, so the editor returns to Edit with the data unchanged.
                    Edit(
                        data = state.data
                    )
                }
                is Event.Data.FirestopDocumentLoaded -> {
                    // A plan sent with the document replaces the map shown; without one the
                    // existing map state is kept.
                    val areaMapState = event.areaPlan?.asShow() ?: state.data.areaMapState
                    // Rebuilds the firestop number from the document's number value and keeps its
                    // status, label and location for later marker updates.
                    val poi = FirestopPoi(
                        number = PoiNumber.FireStop(
                            value = event.firestopDocument.number.value
                        ),
                        status = event.firestopDocument.status,
                        statusLabel = event.firestopDocument.statusLabel,
                        location = event.firestopDocument.location,
                    )
                    // A document with a stored location gets its marker placed on the map; if
                    // asShow yields null the map without marker is used.
                    val updatedAreaMapState = if (event.firestopDocument.location != null) {
                        areaMapState.asShow(
                            marker = event.firestopDocument.location.toFirestopMarker(
                                number = poi.number,
                                documentId = event.firestopDocument.id.value,
                                status = event.firestopDocument.status
                            )
                        ) ?: areaMapState
                    } else {
                        areaMapState
                    }

                    // Map and snapshot map are set to the same value, so a freshly loaded document
                    // shows no map change. The displayed layout gets the document's site role,
                    // item dependencies and picture URIs for the firestop context, while the
                    // snapshot keeps the raw layout.
                    Edit(
                        data = state.data.copy(
                            areaMapState = updatedAreaMapState,
                            copyAreaMapState = updatedAreaMapState,
                            firestopPoi = poi,
                            documentNumber = event.firestopDocument.number,
                            name = event.firestopDocument.name.value,
                            cmcdSectionLayout = event.firestopDocument.layout
                                .applySiteRole(event.firestopDocument.siteRole)
                                .applyItemDependencies()
                                .let { layout ->
                                    layout.copy(
                                        sections = layout.sections.applyPictureUris(
                                            sectionContext = CmcdSectionItem.SectionContext.Firestop
                                        )
                                    )
                                },
                            copyCmcdSectionLayout = event.firestopDocument.layout,
                        ),
                    )
                }

                is Event.Ui.ChangeLayout -> {
                    // A pictures item with a selectedIndex only returns to Edit without writing
                    // the item; one without a selected index opens the media picker for that item.
                    if (event.item is CmcdSectionItem.CdFirestopPicturesItem) {
                        if (event.item.selectedIndex != null) {
                            Edit(
                                data = state.data,
                            )
                        } else {
                            UploadFirestopPictureRequest(
                                data = state.data.expandSheet(
                                    sheet = CanPickPhotoSheet.PickMediaSheet
                                ),
                                item = event.item
                            )
                        }
                    } else if (event.item is CmcdSectionItem.CdFirestopStatusItem) {
                        // An unknown status value falls back to the status item of the unchanged layout copy
                        val item =
                            HasAsEnumValue.Companion.find(
                                value = event.item.value,
                                fallbackValue = CdFirestopDocumentStatus.FALLBACK,
                            )
                            .takeIf { it != CdFirestopDocumentStatus.FALLBACK }
                            ?.let { event.item }
                            ?: state.data.copyCmcdSectionLayout.sections
                                .firstNotNullOfOrNull { section ->
                                    section.items.filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                        .firstOrNull()
                                }

                        // Example: a status value that find maps to FALLBACK makes the lookup drop
                        // the event item and take the snapshot's status item; when the snapshot
                        // has no status item either, the event item is used as sent.
                        val effectiveItem = item ?: event.item

                        // The first marker takes the status of the status item
                        val areaMapState = if (effectiveItem is CmcdSectionItem.CdFirestopStatusItem) {
                            // Only possible if the data contains at least one marker
                            (state.data.areaMapState.markers.firstOrNull() as? AreaPlanMarker.Firestop)
                                ?.copy(
                                    status = effectiveItem.cdFirestopDocumentStatus()
                                )?.let { marker ->
                                    state.data.areaMapState.asShow(
                                        marker = marker
                                    )
                                }
                        } else {
                            // Null here means the map is kept as it is when the data is copied
                            // below.
                            null
                        }

                        // The raw layout is kept apart because the save sheet check compares it
                        // against the snapshot before dependencies are applied.
                        val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                            .onSectionItemChanged(effectiveItem)

                        // The completion dialog flag is set only when the changed item's id is
                        // "systemNumber" and systemComplete reports the layout as not complete.
                        state.copy(
                            data = state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies(),
                                areaMapState = areaMapState ?: state.data.areaMapState,
                                showCompleteSystemEjNumberDialog = effectiveItem.id.value == "systemNumber" &&
                                    !currentLayout.systemComplete()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        )
                    } else {
                        // Any other item is written into the layout as sent; the map is kept and
                        // the completion dialog rule is the same as for the status item.
                        val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                            .onSectionItemChanged(event.item)
                        state.copy(
                            data = state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies(),
                                areaMapState = state.data.areaMapState,
                                showCompleteSystemEjNumberDialog = event.item.id.value == "systemNumber" &&
                                    !currentLayout.systemComplete()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        )
                    }
                }
                is Event.Ui.SelectFirestopProduct -> {
                    // A product passed with the event means the user tapped an existing product,
                    // which opens the delete sheet for it.
                    if (event.selectableFirestopProduct != null) {
                        DeleteFirestopProductRequest(
                            data = state.data.expandSheet(CanDelete.Delete),
                            product = event.selectableFirestopProduct
                        )
                    } else {
                        SelectFirestopProduct(
                            data = state.data,
                            products = event.products
                        )
                    }
                }

                is Event.Ui.UploadFirestopPictureRequest -> {
                    // Opens the media picker for the given pictures item and remembers the item
                    // for the upload that follows.
                    UploadFirestopPictureRequest(
                        data = state.data.expandSheet(
                            CanPickPhotoSheet.PickMediaSheet
                        ),
                        item = event.item
                    )
                }

                is Event.Ui.UploadFirestopPicture -> {
                    // Outside UploadFirestopPictureRequest the picked URI is dropped and the
                    // editor returns to Edit with unchanged data.
                    Edit(
                        data = if (state is UploadFirestopPictureRequest) {
                            // The URI is appended as a Right entry at the end of the item held by
                            // the state, which is the item as it was when the picker opened.
                            state.data.copy(
                                cmcdSectionLayout = state.data.cmcdSectionLayout
                                    .onSectionItemChanged(
                                        state.item.copy(
                                            values = state.item.values + ParcelableEither.Right(
                                                event.uri
                                            ),
                                        )
                                    )
                            ).updateStandardBottomSheetLayoutState()
                             .collapseSheet()
                        } else {
                            state.data
                        }
                    )
                }

                is Event.Ui.UpdateFirestopDocument -> {
                    // A null documentId means the document was never created, so saving creates
                    // it; otherwise the existing document is updated.
                    if (state.data.documentId == null) {
                        CreateFirestopDocument(
                            data = state.data
                        )
                    } else {
                        UpdateFirestopDocument(
                            data = state.data,
                        )
                    }
                }
                is Event.Ui.PrintLabel -> {
                    // Prints the label the document holds; without one nothing happens.
                    state.data.cdFirestopLabel?.let { PrintLabel(state.data, it) } ?: state
                }
                is Event.Data.FirestopDocumentCreated -> {
                    // The new id is stored before the layouts are reset, so the next save updates
                    // this document instead of creating another one.
                    Edit(
                        data = state.data.copy(
                            documentId = event.documentId.value
                        ).setLayoutsAndUpdateStandardBottomSheet(
                            layout = event.cmcdSectionLayout
                        )
                    )
                }
                is Event.Data.FirestopDocumentUpdated -> {
                    // The server's layout becomes the new snapshot, which hides the save sheet
                    // unless the displayed layout differs from it.
                    Edit(
                        data = state.data.setLayoutsAndUpdateStandardBottomSheet(
                            layout = event.cmcdSectionLayout
                        )
                    )
                }

                is Event.Ui.ConfirmFirestopPictureDeletion -> {
                    // Only the show-or-delete state knows which item and picture were chosen, so
                    // only it can move on to the confirmation.
                    if (state is ShowOrDeleteFirestopPictureRequest) {
                        ConfirmFirestopPictureDeletion(
                            data = state.data.collapseSheet(),
                            item = state.item,
                            picture = state.picture,
                        )
                    } else {
                        state.copy(
                            data = state.data.collapseSheet(),
                        )
                    }
                }

                is Event.Ui.FirestopPictureDeletionConfirmed -> {
                    // The picture's side decides the request: Left ids are deleted on the server,
                    // Right URIs locally.
                    if (state is ConfirmFirestopPictureDeletion) {
                        when (state.picture) {
                            is ParcelableEither.Left -> {
                                DeleteRemoteFirestopPicture(
                                    data = state.data,
                                    item = state.item,
                                    pictureId = state.picture.value
                                )
                            }

                            is ParcelableEither.Right -> {
                                DeleteLocalFirestopPicture(
                                    data = state.data,
                                    item = state.item,
                                    pictureUri = state.picture.value
                                )
                            }
                        }
                    } else {
                        state
                    }
                }
                is Event.Data.FirestopDocumentationPictureDeleted -> {
                    // Only entries on the same side as the deleted picture are compared. Example:
                    // deleting Left(id7) from [Left(id3), Left(id7), Right(u)] leaves [Left(id3),
                    // Right(u)]; entries with an equal value are all removed.
                    val item = when (event.picture) {
                        is ParcelableEither.Left -> {
                            event.item.copy(
                                values = event.item.values.filter { picture ->
                                    when (picture) {
                                        is ParcelableEither.Left -> {
                                            picture.value != event.picture.value
                                        }
                                        is ParcelableEither.Right -> {
                                            true
                                        }
                                    }
                                },
                            )
                        }
                        is ParcelableEither.Right -> {
                            event.item.copy(
                                values = event.item.values.filter { picture ->
                                    when (picture) {
                                        is ParcelableEither.Left -> {
                                            true
                                        }
                                        is ParcelableEither.Right -> {
                                            picture.value != event.picture.value
                                        }
                                    }
                                },
                            )
                        }
                    }
                    // The filtered item replaces its counterpart, the save sheet is recomputed,
                    // and the editor returns to Edit whatever the previous state was.
                    Edit(
                        data = (state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout.onSectionItemChanged(
                                updatedItem = item
                            )
                        ).updateStandardBottomSheetLayoutState())
                    )
                }
                is Event.Ui.FirestopPictureDeletionDismissed -> {
                    Edit(
                        data = state.data
                    )
                }
                is Event.Data.FirestopProductSelected -> {
                    // The first products item in section order receives the selected product.
                    val item = state.data.cmcdSectionLayout.sections
                        .firstNotNullOfOrNull { section ->
                            section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                .firstOrNull()
                        }
                    // Stays null when the layout has no products item, in which case the data is
                    // kept unchanged.
                    val newItem = item?.copy(
                        productValues = item.productValues.plus(
                            element = event.firestopProduct
                        )
                    )
                    // The raw layout is compared for the save sheet, while the stored layout gets
                    // item dependencies applied.
                    Edit(
                        data = if (newItem != null) {
                            val currentLayout: CmcdSectionLayout = state.data.cmcdSectionLayout
                                .onSectionItemChanged(newItem)
                            state.data.copy(
                                cmcdSectionLayout = currentLayout.applyItemDependencies()
                            ).updateStandardBottomSheetLayoutState(
                                layout = currentLayout
                            )
                        } else {
                            state.data
                        }
                    )
                }
                is Event.Ui.DeleteFirestopProduct -> {
                    // Only DeleteFirestopProductRequest holds the product to remove; from any
                    // other state the editor returns to Edit with unchanged data.
                    Edit(
                        data = if (state is DeleteFirestopProductRequest) {
                            // As with selection, only the first products item in section order is
                            // searched.
                            val item = state.data.cmcdSectionLayout.sections
                                .firstNotNullOfOrNull { section ->
                                    section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                        .firstOrNull()
                                }
                            // Every product with the same id as the chosen one is filtered out.
                            val newItem = item?.copy(
                                productValues = item.productValues.filter { product ->
                                    product.id != state.product.id
                                }
                            )
                            // Without a products item nothing is removed and the modal sheet is
                            // not collapsed.
                            if (newItem != null) {
                                val currentLayout: CmcdSectionLayout =
                                    state.data.cmcdSectionLayout.onSectionItemChanged(newItem)
                                state.data.copy(
                                    cmcdSectionLayout = currentLayout.applyItemDependencies()
                                ).updateStandardBottomSheetLayoutState(layout = currentLayout)
                                    .collapseSheet()
                            } else {
                                state.data
                            }
                        } else {
                            state.data
                        }
                    )
                }

                is Event.Ui.DiscardChangedDismissed -> {
                    // Dismissing the dialog returns to editing with all unsaved input kept.
                    Edit(
                        data = state.data
                    )
                }

                is Event.Ui.DiscardChangedConfirmed -> {
                    // Leaving with changes discarded first passes through DiscardLocalChanges,
                    // whose request carries the displayed layout.
                    DiscardLocalChanges(
                        data = state.data
                    )
                }

                is Event.Data.LocalChangesDiscarded -> {
                    // Only a discard started from DiscardLocalChanges closes the screen; a late
                    // event in any other state returns to Edit.
                    if (state is DiscardLocalChanges) {
                        Close(
                            data = state.data,
                        )
                    } else {
                        Edit(
                            data = state.data,
                        )
                    }
                }

                is Event.Ui.EditAreaMap -> {
                    // The map editor is titled with the document name when one is set, otherwise
                    // with a resource title; the subtitle is left null.
                    EditAreaMap(
                        data = state.data,
                        title = state.data.name?.let {
                            ParcelableEither.Left(Title(it))
                        } ?: ParcelableEither.Right(ResourceTitle(R.string.cd_poi_create_title)),
                        null,
                    )
                }

                is Event.Data.FirestopMarkerSet -> {
                    // The returned map replaces the current one while the snapshot stays, so the
                    // save sheet shows whenever it differs from the last saved map.
                    Edit(
                        data = state.data.copy(
                            areaMapState = event.areaMapState,
                        ).updateStandardBottomSheetLayoutState()
                    )
                }

                is Event.Ui.AcceptCompletingSystemOrEjNumberProducts -> {
                    // Example: a systemNumber item with value "A" whose enumValues entry "A" has
                    // displayName "B" adds all variants that findVariantsWithSystemNumber finds
                    // for "B" to productValues, and distinct drops products already present. With
                    // no systemNumber item, a null value or no products item, the layout stays
                    // unchanged; the dialog flag is cleared in every case.
                    Edit(
                        data = state.data.copy(
                            cmcdSectionLayout = state.data.cmcdSectionLayout.sections
                                .asSequence()
                                .flatMap { it.items.filterIsInstance<CmcdSectionItem.CmcdParameterItem>() }
                                .firstOrNull { it.id.value == "systemNumber" }
                                ?.takeIf { it.value != null }
                                ?.let { item ->
                                    val systemOrEjNumberItem = item
                                    // Only the first products item in section order is completed.
                                    val productsItem =
                                        state.data.cmcdSectionLayout.sections
                                            .firstNotNullOfOrNull { section ->
                                                section.items.filterIsInstance<CmcdSectionItem.CdFirestopProductsItem>()
                                                    .firstOrNull()
                                            }
                                    // Existing products come first and found variants are appended
                                    // after them before duplicates are dropped.
                                    productsItem?.copy(
                                        productValues = (productsItem.productValues + productsItem.products.findVariantsWithSystemNumber(
                                            systemNumber = SystemNumber(
                                                value = systemOrEjNumberItem.enumValues!!
                                                    .first { enum -> enum.value == systemOrEjNumberItem.value }.displayName.value
                                            ),
                                        )).distinct()
                                    )
                                }?.let { item ->
                                    state.data.cmcdSectionLayout.onSectionItemChanged(item)
                                        .applyItemDependencies()
                                }
                                ?: state.data.cmcdSectionLayout,
                            showCompleteSystemEjNumberDialog = false,
                        )
                    )
                }
                is Event.Ui.DeclineCompletingSystemOrEjNumberProducts -> {
                    // Just reset the warning here
                    Edit(
                        data = state.data.copy(
                            showCompleteSystemEjNumberDialog = false
                        )
                    )
                }
            }
        }

        /**
         * Holds the product chosen for deletion until DeleteFirestopProduct removes it from the
         * products item.
         */
        @Parcelize
        data class DeleteFirestopProductRequest(
            override val data: Data,
            val product: SelectableFirestopProduct
        ) : State

        /**
         * Only Load, UpdateFirestopDocument, CreateFirestopDocument,
         * AcceptDataProcessingAgreement, PrintLabel, DiscardLocalChanges and the two picture
         * deletion states yield requests; every other state returns an empty set and starts no
         * work.
         */
        override fun requests(): Set<Request> =
            when (this) {
                is Edit, is ShowRequestError, is ProcessingAgreementDenied, is Close, is GoToRoot, is InvalidatedAccessToken, is UpdateRequired, is UploadFirestopPictureRequest, is ShowOrDeleteFirestopPictureRequest, is ConfirmFirestopPictureDeletion, is SelectFirestopProduct, is ChangesNotSavedDialog, is DeleteFirestopProductRequest, is EditAreaMap -> emptySet()
                is Load ->
                    setOfNotNull(
                        data.documentId?.let { documentId ->
                            Request.LoadFirestopDocument(documentId = DocumentId(documentId), planId = data.planId)
                        } ?: Request.LoadTemplate(siteId = data.siteId, planId = data.planId),
                    )
                is UpdateFirestopDocument -> {
                    // The status before is read from the snapshot layout and the new one from the
                    // displayed layout, each from the first status item in section order.
                    val statusBefore =
                        data.copyCmcdSectionLayout.sections
                            .firstNotNullOfOrNull { section ->
                                section
                                    .items
                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                    .firstOrNull()
                            }
                            ?.cdFirestopDocumentStatus()
                    // Read the same way from the displayed layout, so a status item missing from
                    // either layout gives null on that side.
                    val statusNew =
                        data.cmcdSectionLayout.sections
                            .firstNotNullOfOrNull { section ->
                                section
                                    .items
                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                    .firstOrNull()
                            }
                            ?.cdFirestopDocumentStatus()
                    // Without a documentId the set is empty and no update is sent. Status goes out
                    // only when it differs from the snapshot. The location is taken from the first
                    // marker only when the map differs from the snapshot map. Example: moving the
                    // marker to (x=3, y=4) without changing the status sends location (3, 4) and a
                    // null status.
                    setOfNotNull(
                        data.documentId?.let { documentId ->
                            Request.UpdateFirestopDocument(
                                documentId = DocumentId(documentId),
                                cmcdSectionLayout = data.cmcdSectionLayout,
                                status =
                                    statusNew
                                        .takeIf { it != statusBefore },
                                cmcdPlanLocation =
                                    data.takeIf { it.areaMapState != it.copyAreaMapState }
                                        ?.areaMapState
                                        ?.markers
                                        ?.firstOrNull()
                                        ?.planLocation
                                        ?.let { point ->
                                            CmcdPlanLocation(
                                                x = point.x,
                                                y = point.y,
                                            )
                                        },
                            )
                        },
                    )
                }
                is CreateFirestopDocument ->
                    setOf(
                        Request.CreateFirestopDocument(
                            targetId = data.targetId,
                            cmcdSectionLayout = data.cmcdSectionLayout,
                            status =
                                data.cmcdSectionLayout.sections
                                    .firstNotNullOfOrNull { section ->
                                        section
                                            .items
                                            .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                            .firstOrNull()
                                    }
                                    ?.cdFirestopDocumentStatus()
                                    .takeIf {
                                        // Same comparison as for updates: the status is sent only
                                        // when the displayed status item differs from the
                                        // snapshot's, while the first marker's location is sent
                                        // whenever a marker exists.
                                        it != data.copyCmcdSectionLayout.sections
                                            .firstNotNullOfOrNull { section ->
                                                section
                                                    .items
                                                    .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                                    .firstOrNull()
                                            }
                                            ?.cdFirestopDocumentStatus()
                                    },
                            cmcdPlanLocation =
                                data.areaMapState.markers
                                    .firstOrNull()
                                    ?.planLocation
                                    ?.let { point ->
                                        CmcdPlanLocation(
                                            x = point.x,
                                            y = point.y,
                                        )
                                    },
                        ),
                    )
                is AcceptDataProcessingAgreement -> setOf(DocumentationRequest.AcceptProcessingAgreement)
                is PrintLabel -> setOf(Request.PrintLabel(cdFirestopLabel = cdFirestopLabel))
                is DiscardLocalChanges -> setOf(Request.DiscardLocalChanges(layout = data.cmcdSectionLayout))
                is DeleteLocalFirestopPicture -> setOf(Request.DeleteLocalFirestopPicture(item = item, pictureUri = pictureUri))
                is DeleteRemoteFirestopPicture -> setOf(Request.DeleteRemoteFirestopPicture(item = item, pictureId = pictureId))
            }

        /**
         * Most states stay on this screen; Close goes back, GoToRoot goes to the root, the two
         * error states open login or the update screen, and product selection and map editing push
         * their screens built from the current data.
         */
        override val navigationAction: NavigationAction?
            get() =
            when (this) {
                is ShowRequestError, is AcceptDataProcessingAgreement, is ProcessingAgreementDenied, is PrintLabel, is Load, is CreateFirestopDocument, is UpdateFirestopDocument, is Edit, is UploadFirestopPictureRequest, is ShowOrDeleteFirestopPictureRequest, is ConfirmFirestopPictureDeletion, is ChangesNotSavedDialog, is DeleteLocalFirestopPicture, is DeleteRemoteFirestopPicture, is DiscardLocalChanges, is DeleteFirestopProductRequest -> null
                is Close -> NavigationAction.GoBack
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
                is SelectFirestopProduct -> NavigationAction.Push(
                    Screens.SelectFirestopProduct(
                        SelectFirestopProductViewModel.State.Data(
                            products = products,
                        ),
                    ),
                )
                is EditAreaMap ->
                    NavigationAction.Push(
                        Screens.EditAreaMap(
                            EditAreaMapViewModel.State.Data(
                                title = title,
                                subtitle = subtitle,
                                areaMapState =
                                    data.areaMapState
                                        .asSetMarker(
                                            AreaPlanMarker.Firestop(
                                                documentId = data.documentId?.let(::DocumentId),
                                                number = data.documentNumber,
                                                // Status item value matched by enum name; unknown names are logged and fall back
                                                status =
                                                    data.cmcdSectionLayout.sections
                                                        .firstNotNullOfOrNull { section ->
                                                            section
                                                                .items
                                                                .filterIsInstance<CmcdSectionItem.CdFirestopStatusItem>()
                                                                .firstOrNull()
                                                        }
                                                        ?.value
                                                        ?.let { value ->
                                                            CdFirestopDocumentStatus.values().firstOrNull { it.name == value }
                                                                ?: CdFirestopDocumentStatus.FALLBACK.also {
                                                                    // The getter is recomputed on each read, so an
                                                                    // unknown status name is logged every time
                                                                    // navigationAction is read for EditAreaMap before
                                                                    // FALLBACK is used.
                                                                    DebugLog.e(
                                                                        CdFirestopDocumentStatus::class.simpleName,
                                                                        "$value not found.",
                                                                    )
                                                                }
                                                        }
                                                        ?: CdFirestopDocumentStatus.FALLBACK,
                                            ),
                                        ),
                            ),
                        ),
                    )
            }

        /**
         * The resting editor state: it yields no requests and no navigation and is where most
         * events return.
         */
        @Parcelize
        data class Edit(
            override val data: Data,
        ) : State

        /**
         * Its navigationAction pushes the map editor with the current map in set-marker mode,
         * titled and subtitled from these fields.
         */
        @Parcelize
        data class EditAreaMap(
            override val data: Data,
            val title: ParcelableEither<Title, ResourceTitle>,
            val subtitle: ParcelableEither<Title, ResourceTitle>?,
        ) : State

        /**
         * Its navigationAction leads to the root; it is reached by declining the processing
         * agreement or through the common documentation events.
         */
        @Parcelize
        data class GoToRoot(
            override val data: Data,
        ) : State

        /**
         * Its request carries the displayed layout; the following LocalChangesDiscarded event
         * closes the screen.
         */
        @Parcelize
        data class DiscardLocalChanges(
            override val data: Data,
        ) : State

        /**
         * Its request deletes the local picture behind the URI for the given item.
         */
        @Parcelize
        data class DeleteLocalFirestopPicture(
            override val data: Data,
            val item: CdFirestopPicturesItem,
            val pictureUri: Uri,
        ) : State

        /**
         * Its request deletes the server picture with the given id for the given item.
         */
        @Parcelize
        data class DeleteRemoteFirestopPicture(
            override val data: Data,
            val item: CdFirestopPicturesItem,
            val pictureId: FirestopPictureId,
        ) : State

    /**
     * Written to the parcel by hand: the data first, then an int flag and the location only when
     * the flag is 1. createFromParcel must read in exactly this order.
     */
    data class Load(override val data: Data, val poi: CmcdPlanLocation? = null) : State, Parcelable {

      companion object {
        @JvmField
        val CREATOR =
          object : Parcelable.Creator<Load> {
            // Reads the data with the generated Data creator, then reads the flag to decide
            // whether a location follows.
            override fun createFromParcel(parcel: Parcel) = Load(
              data = parcelableCreator<Data>().createFromParcel(parcel),
              // a leading 0 marks a missing location
              poi = if (parcel.readInt() == 0) null else CmcdPlanLocation.CREATOR.createFromParcel(parcel),
            )

            // Required by the Parcelable contract; the array slots start as null.
            override fun newArray(size: Int): Array<Load?> = arrayOfNulls(size)
          }
      }

      /**
       * No file descriptors are written, so the content flags are 0.
       */
      override fun describeContents(): Int = 0

      /**
       * The write order here must stay in step with createFromParcel above.
       */
      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // Data is written first because the creator reads it first.
        data.writeToParcel(parcel, flags)
        // The int 0 stands for a missing location and 1 for a location written right after it.
        if (poi == null) parcel.writeInt(0)
        else {
          parcel.writeInt(1)
          poi.writeToParcel(parcel, flags)
        }
      }
    }

    /**
     * Wraps the state that was active when the agreement was denied; its data is the wrapped
     * state's data, and reduce returns to that state once the agreement is accepted.
     */
    data class ProcessingAgreementDenied(val previousState: State) : State, Parcelable {
      override val data: Data
        get() = previousState.data

      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // The wrapped state is written as a nested Parcelable, so its own class and creator are
        // used again on reading.
        parcel.writeParcelable(previousState, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<ProcessingAgreementDenied> {
            // The nested state is read with this class's loader, and the non-null assertion
            // requires that a state was written.
            override fun createFromParcel(parcel: Parcel): ProcessingAgreementDenied = ProcessingAgreementDenied(parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<ProcessingAgreementDenied?> = arrayOfNulls(size)
          }
      }
    }

    /**
     * Wraps the state active when the access token became invalid; reduce does not nest a second
     * wrapper, and its navigationAction leads to login.
     */
    data class InvalidatedAccessToken(val previousState: State) : State, Parcelable {
      override val data: Data
        get() = previousState.data

      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // Written as a nested Parcelable so the wrapped state can be of any State type.
        parcel.writeParcelable(previousState, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<InvalidatedAccessToken> {
            // Reads back the wrapped state; the non-null assertion requires a state in the parcel.
            override fun createFromParcel(parcel: Parcel): InvalidatedAccessToken = InvalidatedAccessToken(parcel.readParcelable(InvalidatedAccessToken::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<InvalidatedAccessToken?> = arrayOfNulls(size)
          }
      }
    }

    /**
     * Holds the label to print; its request sends this label, and LabelPrinted returns to Edit.
     */
    data class PrintLabel(override val data: Data, val cdFirestopLabel: CdFirestopLabel) : State, Parcelable {
      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        // Data first and the label second, the same order the creator reads them.
        data.writeToParcel(parcel, flags)
        cdFirestopLabel.writeToParcel(parcel, flags)
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<PrintLabel> {
            // Both parts are read with their generated creators in the order they were written.
            override fun createFromParcel(parcel: Parcel) = PrintLabel(parcelableCreator<Data>().createFromParcel(parcel), parcelableCreator<CdFirestopLabel>().createFromParcel(parcel))

            override fun newArray(size: Int): Array<PrintLabel?> = arrayOfNulls(size)
          }
      }
    }

    /**
     * Holds the products offered by the selection screen; the list is written as a count followed
     * by each product.
     */
    data class SelectFirestopProduct(override val data: Data, val products: List<AvailableProduct>) : State, Parcelable {
      override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
      ) {
        data.writeToParcel(parcel, flags)
        // The count lets the creator know how many products follow in the parcel.
        parcel.writeInt(products.size)
        products.forEach {
          parcel.writeParcelable(it, flags)
        }
      }

      override fun describeContents(): Int = 0

      companion object {
        @JvmField val CREATOR =
          object : Parcelable.Creator<SelectFirestopProduct> {
            override fun createFromParcel(parcel: Parcel): SelectFirestopProduct {
              val data = parcelableCreator<Data>().createFromParcel(parcel)

              // The count written first decides how many products are read back.
              val numberOfProducts = parcel.readInt()
              val list = ArrayList<AvailableProduct?>(numberOfProducts)
              for (i in 0 until numberOfProducts) {
                // Each product is read with this class's loader, in the order written.
                val product = parcel.readParcelable<AvailableProduct>(SelectFirestopProduct::class.java.classLoader)
                list.add(product)
              }

              @Suppress("UNCHECKED_CAST")
              return SelectFirestopProduct(data, list as List<AvailableProduct>)
            }

            override fun newArray(size: Int): Array<SelectFirestopProduct?> = arrayOfNulls(size)
          }
      }
    }

        /**
         * Shows a request error over the current data; back returns to Edit.
         */
        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : Parcelable, State

        /**
         * Holds the pictures item the picker was opened for, so the picked URI is added to that
         * item.
         */
        @Parcelize
        data class UploadFirestopPictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
        ) : Parcelable, State

        /**
         * Holds the item and picture shown in the sheet until deletion is confirmed.
         */
        @Parcelize
        data class ShowOrDeleteFirestopPictureRequest(
            override val data: Data,
            val item: CmcdSectionItem.CdFirestopPicturesItem,
            val picture: ParcelableEither<FirestopPictureId, Uri>,
        ) : Parcelable, State

        /**
         * Its requests() yields the update request built from the snapshots, or nothing when
         * documentId is null.
         */
        @Parcelize
        data class UpdateFirestopDocument(
            override val data: Data,
        ) : Parcelable, State

        /**
         * Its navigationAction opens the update-required screen.
         */
        @Parcelize
        data class UpdateRequired(
            override val data: Data,
        ) : Parcelable, State
    }
}
