package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateIdentifiedProductDocumentPayload
import de.daldarel.profiberaterapp.fischer_connect.data.model.CatalogItem
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.IdentifiedProductBottomSheetLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.clearMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.removeMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.replaceMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.selectedPoi
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.Loggable

object IdentifiedProductViewModel {

    /**
     * documentNumberInEditMode is null while no document is open. The bottom sheet starts closed
     * with an idle layout.
     */
    data class Data(
        val siteId: SiteId,
        val areaId: AreaId,
        val serialNumber: SerialNumber,
        val identifiedProduct: IdentifiedProduct,
        val areaMapState: AreaMapState,
        val documentNumberInEditMode: DocumentNumber? = null,
        val hideBottomSheet: Boolean = false,
        val bottomSheetContentState: BottomSheetViewModelState<IdentifiedProductBottomSheetLayout> = BottomSheetViewModelState.Closed,
        val bottomSheetLayout: IdentifiedProductBottomSheetLayout = IdentifiedProductBottomSheetLayout.Idle {}
    ) {
        // Acts only on the document in edit mode; through findDocument it throws when
        // documentNumberInEditMode is null.
        fun removePictureNumber(pictureNumber: PictureNumber): Data {
            return copy(
                identifiedProduct = identifiedProduct.replaceDocument(
                    findDocument().deletePicture(pictureNumber)
                )
            )
        }

        @Suppress("ForbiddenComment")
        fun findDocument(): IdentifiedProductDocument {
            // Throws IllegalArgumentException when no document is in edit mode or the product has
            // no document with that number, so call it only from states that have opened a
            // document.
            return requireNotNull(documentNumberInEditMode?.let(identifiedProduct::findDocument))
        }

        // The added document becomes the one in edit mode.
        fun addDocument(document: IdentifiedProductDocument): Data {
            return copy(
                documentNumberInEditMode = DocumentNumber(document.number),
                identifiedProduct = identifiedProduct.addDocument(document)
            )
        }

        // Edit mode moves to the number of the replacing document.
        fun replaceDocument(document: IdentifiedProductDocument): Data {
            return copy(
                documentNumberInEditMode = DocumentNumber(document.number),
                identifiedProduct = identifiedProduct.replaceDocument(document)
            )
        }

        fun hideBottomSheet(): Data {
            return copy(hideBottomSheet = true)
        }

        // The parameter shadows the property, so copy takes the new product. The map marker is
        // rebuilt from the currently selected poi, and with nothing selected the map state is kept
        // as is.
        fun replaceProduct(identifiedProduct: IdentifiedProduct): Data {
            return copy(
                identifiedProduct = identifiedProduct,
                areaMapState = areaMapState.selectedPoi()?.let {
                    areaMapState.replace(AreaPlanMarker.IdentifiedProduct(poi = it))
                } ?: areaMapState
            )
        }
    }

    sealed interface State :
        FeedbackReducer<State, Action, Effect>,
        Loggable,
        Parcelable {

        val data: Data

        /**
         * Only the loaded-variant, navigation, token and update states produce feedback. The when
         * is exhaustive, so a new state must be placed here, in isActionable and in effects.
         */
        override fun feedback(): Feedback? {
            return when (this) {
                is Load,
                is Show,
                is ShowRequestError -> null
                is ProductVariantLoaded -> Feedback.ProductFeedback(
                    CatalogItem.Variant(productVariant)
                )
                is LoadProductVariant,
                is AddDocument,
                is DocumentAdded,
                is EditDocument -> null
                is GoBack -> Feedback.Back
                is AddPicture,
                is PictureAdded,
                is DeleteIdentificationProduct,
                is DeleteIdentificationProductDocument,
                is UpdateIdentifiedProductDocument,
                is DeleteIdentificationProductDocumentPicture,
                is EditAreaPlan,
                is UpdatePoi,
                is AcceptDataProcessingAgreement -> null
                is GoToRoot -> Feedback.Root
                is InvalidatedAccessToken -> FeedbackFactory.accessTokenInvalidated()
                is UpdateRequired -> FeedbackFactory.updateRequired()
                is ProcessingAgreementDenied -> null
            }
        }

        /**
         * Exhaustive like feedback. ProductVariantLoaded counts as actionable even though its
         * effects are empty.
         */
        override fun isActionable(): Boolean {
            return when (this) {
                is Load,
                is LoadProductVariant,
                is ProductVariantLoaded,
                is AddDocument,
                is AddPicture,
                is DeleteIdentificationProduct,
                is DeleteIdentificationProductDocument,
                is UpdateIdentifiedProductDocument,
                is DeleteIdentificationProductDocumentPicture,
                is UpdatePoi -> true
                is Show,
                is ShowRequestError,
                is DocumentAdded,
                is PictureAdded,
                is EditDocument,
                is GoBack,
                is EditAreaPlan,
                is AcceptDataProcessingAgreement,
                is GoToRoot,
                is InvalidatedAccessToken,
                is UpdateRequired,
                is ProcessingAgreementDenied -> false
            }
        }

        override fun reduce(event: Action): State {
            // A denied processing agreement is handled by its own reducer, whatever the event
            if (this is ProcessingAgreementDenied) {
                // The three factories build the accept state carrying the current data, GoBack,
                // and this same state. reduceProcessingAgreementDenied picks which one applies.
                return reduceProcessingAgreementDenied(
                    event,
                    { AcceptDataProcessingAgreement(data) },
                    { GoBack },
                    { this }
                )
            }
            // A second AccessTokenInvalidated while already in InvalidatedAccessToken returns the
            // wrapped previous state instead of nesting wrappers. A rejected processing agreement
            // wraps the current state, an update requirement drops it, and any other error keeps
            // data for the error screen. After DocumentAddedEvent the last document of the
            // returned product is taken as the one to edit, and an empty document list throws
            // there.
            return when (event) {
                is CommonEvent -> reduceCommonEvent(event, this, { GoBack }, GoToRoot, { Show(data) })
                is FailureEvent -> when (event) {
                    is FailureEvent.AccessTokenInvalidated ->
                        if (this is InvalidatedAccessToken) previousState else InvalidatedAccessToken(this)
                    is FailureEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(this)
                    is FailureEvent.UpdateRequiredReceived -> UpdateRequired
                    is ErrorEvent -> ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(exception = event.exception)
                    )
                }
                is IdentifiedProductLoadedEvent -> {
                    // A product without a poi leaves the map untouched. With one, its marker is
                    // added each time this event arrives.
                    val poi = event.identifiedProduct.poi
                    val areaMapState = data.areaMapState
                    Show(
                        data.copy(
                            areaMapState = if (poi != null) {
                                areaMapState.addMarker(AreaPlanMarker.IdentifiedProduct(poi = poi))
                            } else {
                                areaMapState
                            },
                            identifiedProduct = event.identifiedProduct
                        )
                    )
                }
                is Action.DocumentAction.DeleteProductAction -> DeleteIdentificationProduct(data, event.identifiedProduct)
                is GoBackEvent -> GoBack
                is LoadProductVariantEvent -> LoadProductVariant(data, event.articleNumber)
                is ProductVariantLoadedEvent -> ProductVariantLoaded(data, event.productVariant)
                is Action.DocumentAction.AddDocumentAction -> AddDocument(data)
                is DocumentAddedEvent -> EditDocument(
                    data.copy(
                        identifiedProduct = event.identifiedProduct,
                        documentNumberInEditMode = event.identifiedProduct.documents.last().number
                    ),
                    Title(""),
                    Notes("")
                )
                is BackPressedEvent -> when (this) {
                    is AddDocument -> Show(data)
                    is EditDocument -> if (hasChanges) {
                        // Back with changed title or notes first saves them through
                        // UpdateIdentifiedProductDocument. With no changes it returns straight to
                        // Show. Back from any state other than AddDocument or EditDocument leaves
                        // the screen.
                        UpdateIdentifiedProductDocument(
                            data,
                            document.number,
                            UpdateIdentifiedProductDocumentPayload(title, notes)
                        )
                    } else {
                        Show(data)
                    }
                    else -> GoBack
                }
                is DocumentUpdatedEvent -> Show(data.copy(identifiedProduct = event.identifiedProduct))
                is Action.DocumentAction.UpdateNotesAction ->
                    if (this is EditDocument) copy(notes = event.notes) else this
                is Action.DocumentAction.UpdateTitleAction ->
                    if (this is EditDocument) copy(title = event.title) else this
                is BottomSheetLayoutSelectedEvent ->
                    if (this is EditDocument) {
                        // Records the chosen layout and sets hideBottomSheet in the same copy.
                        copy(
                            data = data.copy(
                                bottomSheetContentState = data.bottomSheetContentState.withLayout(event.layout, true),
                                bottomSheetLayout = event.layout,
                                hideBottomSheet = true
                            )
                        )
                    } else {
                        this
                    }
                is BottomSheetHiddenEvent ->
                    if (this is EditDocument) copy(data = data.hideBottomSheet()) else this
                is Action.DocumentAction.AddPictureAction ->
                    if (this is EditDocument) {
                        // The title and notes being edited travel with the upload and come back in
                        // PictureAddedEvent, so unsaved text survives the round trip.
                        AddPicture(data.hideBottomSheet(), document, title, notes, event.byteArray, event.mimeType)
                    } else {
                        this
                    }
                is PictureAddedEvent ->
                    if (this is AddPicture) {
                        // The document returned by the upload is put into the edit state, and
                        // title and notes come from the event rather than from the current state.
                        EditDocument(data, event.title, event.notes).replaceDocument(event.picture.document)
                    } else {
                        this
                    }
                is Action.DocumentAction.OpenProductDocumentAction -> EditDocument(
                    data.copy(documentNumberInEditMode = event.identifiedProductDocument.number),
                    event.identifiedProductDocument.title,
                    event.identifiedProductDocument.notes
                )
                is Action.DocumentAction.DeleteProductDocumentAction ->
                    DeleteIdentificationProductDocument(data, event.identifiedProductDocument)
                is DocumentDeletedEvent -> Show(data.copy(identifiedProduct = event.identifiedProduct))
                is Action.DocumentAction.DeleteProductDocumentPictureAction ->
                    if (this is EditDocument) {
                        // The sheet flag is reset here. PictureRemovedEvent sets it again after
                        // removing the picture from the document in edit mode.
                        DeleteIdentificationProductDocumentPicture(
                            data.copy(hideBottomSheet = false),
                            document,
                            event.pictureNumber,
                            title,
                            notes
                        )
                    } else {
                        this
                    }
                is PictureRemovedEvent -> EditDocument(
                    data.removePictureNumber(event.pictureNumber).hideBottomSheet(),
                    event.title,
                    event.notes
                )
                is Action.DocumentAction.EditAreaPlanAction -> EditAreaPlan(data)
                is AreaPlanEvent.Cleared ->
                    if (this is EditAreaPlan) {
                        // Clearing changes only the local map and stays in EditAreaPlan, which has
                        // no effects.
                        EditAreaPlan(data.copy(areaMapState = data.areaMapState.clearMarkers()))
                    } else {
                        this
                    }
                is AreaPlanEvent.PoiChanged ->
                    if (this is EditAreaPlan) {
                        // A new poi replaces every marker with a single one for this product and
                        // moves to UpdatePoi, whose effect sends the selected poi.
                        UpdatePoi(
                            data.copy(
                                areaMapState = data.areaMapState.replaceMarkers(
                                    listOf(AreaPlanMarker.IdentifiedProduct(poi = event.poi))
                                )
                            )
                        )
                    } else {
                        this
                    }
                is AreaPlanEvent.MarkerRemoved ->
                    if (this is EditAreaPlan) {
                        // The marker to remove is built with default arguments, and removeMarker
                        // decides which markers match it.
                        EditAreaPlan(
                            data.copy(
                                areaMapState = data.areaMapState.removeMarker(AreaPlanMarker.IdentifiedProduct())
                            )
                        )
                    } else {
                        this
                    }
                is DismissEvent -> Show(data)
            }
        }

        override fun effects(): Set<Effect> {
            // AddPicture sends the number of the last document in the product's list.
            return when (this) {
                is Load -> setOf(Effect.ClearCommand(data.siteId, data.areaId, data.serialNumber))
                is Show,
                is ShowRequestError,
                is ProductVariantLoaded -> emptySet()
                is LoadProductVariant -> setOf(LoadProductVariantCommand(articleNumber))
                is AddDocument -> setOf(Effect.AddDocument(data.siteId, data.areaId, data.serialNumber))
                is DocumentAdded,
                is EditDocument,
                is GoBack -> emptySet()
                is AddPicture -> setOf(
                    Effect.AddPicture(
                        data.siteId,
                        data.areaId,
                        data.serialNumber,
                        data.identifiedProduct.documents.last().number,
                        byteArray,
                        mimeType,
                        title,
                        notes
                    )
                )
                is PictureAdded -> emptySet()
                is DeleteIdentificationProduct -> setOf(
                    Effect.DeleteIdentifiedProduct(data.siteId, data.areaId, data.serialNumber, identifiedProduct)
                )
                is DeleteIdentificationProductDocument -> setOf(
                    Effect.DeleteProductDocument(data.siteId, data.areaId, data.serialNumber, document.number)
                )
                is UpdateIdentifiedProductDocument -> setOf(
                    Effect.OpenProductDocumentCommand(
                        data.siteId,
                        data.areaId,
                        data.serialNumber,
                        documentNumber,
                        payload
                    )
                )
                is DeleteIdentificationProductDocumentPicture -> setOf(
                    Effect.DeleteProductDocumentPicture(
                        data.siteId,
                        data.areaId,
                        data.serialNumber,
                        document.number,
                        pictureNumber,
                        title,
                        notes
                    )
                )
                is EditAreaPlan -> emptySet()
                is UpdatePoi -> setOf(
                    Effect.UpdateNotesCommand(
                        data.siteId,
                        data.areaId,
                        data.serialNumber,
                        data.areaMapState.selectedPoi()
                    )
                )
                is AcceptDataProcessingAgreement -> setOf(DataProcessingAgreementEffect.Accept)
                is GoToRoot,
                is InvalidatedAccessToken,
                is UpdateRequired,
                is ProcessingAgreementDenied -> emptySet()
            }
        }
    }

    sealed interface Action {
        sealed interface DocumentAction : Action {
            object AddDocumentAction : DocumentAction

            /**
             * As a data class holding a ByteArray, equals and hashCode compare the array by
             * reference, so two actions with identical bytes are not equal.
             */
            data class AddPictureAction(
                val byteArray: ByteArray,
                val mimeType: MimeType
            ) : DocumentAction

            data class UpdateNotesAction(val notes: Notes) : DocumentAction
            data class UpdateTitleAction(val title: Title) : DocumentAction
            data class DeleteProductDocumentPictureAction(val pictureNumber: PictureNumber) : DocumentAction
            object EditAreaPlanAction : DocumentAction
            data class OpenProductDocumentAction(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteProductDocumentAction(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteProductAction(val identifiedProduct: IdentifiedProduct) : DocumentAction
        }
    }

    sealed interface Effect : Loggable {
        data class ClearCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber
        ) : Effect

        data class AddDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber
        ) : Effect

        /**
         * The ByteArray field is compared by reference here too, which also governs deduplication
         * inside the Set returned by effects.
         */
        data class AddPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val byteArray: ByteArray,
            val mimeType: MimeType,
            val title: Title,
            val notes: Notes
        ) : Effect

        data class DeleteIdentifiedProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val productNumber: IdentifiedProduct
        ) : Effect

        data class DeleteProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber
        ) : Effect

        data class DeleteProductDocumentPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val pictureNumber: PictureNumber,
            val title: Title,
            val notes: Notes
        ) : Effect

        /**
         * Emitted by UpdateIdentifiedProductDocument with the title and notes to save.
         */
        data class OpenProductDocumentCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val payload: UpdateIdentifiedProductDocumentPayload
        ) : Effect

        /**
         * Emitted by UpdatePoi. selectedPoi is null when the map has no selected poi.
         */
        data class UpdateNotesCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val selectedPoi: Poi?
        ) : Effect
    }

    /**
     * Carries the site, area and serial number that identify the product.
     */
    data class ParentPayload(
        override val siteId: SiteId,
        override val areaId: AreaId,
        override val serialNumber: SerialNumber
    ) : ParentPayloadSiteAreaSerialNumberTriple

    /**
     * Gallery entries are keyed by picture number.
     */
    data class GalleryItem(override val number: PictureNumber) : Listed<PictureNumber>
}
