/*
 * Describes a screen for one identified product at a site and area as a state machine: actions
 * come in from the UI or from finished work, each State turns an action into the next State in
 * reduce, and effects() lists the commands the outer layer should run for the state just entered.
 * The results of those commands come back as further events, such as DocumentAddedEvent or
 * PictureAddedEvent, and close the loop. Screen data is copied from state to state, so editing
 * states depend on documentNumberInEditMode having been set first by DocumentAddedEvent or
 * OpenProductDocumentAction. Several states write their own Parcelable code, and their write and
 * read orders must match exactly.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.parcelize.parcelableCreator
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.DocumentNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProduct
import de.daldarel.profiberaterapp.fischer_connect.data.domain.IdentifiedProductDocument
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Notes
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PictureNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SerialNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.pelnora.common.util.ViewEffect
import de.daldarel.profiberaterapp.fischer_connect.data.domain.UpdateIdentifiedProductDocumentPayload
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Poi
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.StateMachineElement
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.IdentifiedProductBottomSheetLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.BottomSheetViewModelState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaMapState
import de.pelnora.common.util.UiContract
import de.daldarel.profiberaterapp.fischer_connect.data.model.CatalogItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlanMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.clearMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.removeMarker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.replaceMarkers
import de.daldarel.profiberaterapp.fischer_connect.ui.common.selectedPoi
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.util.Loggable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.pelnora.common.util.HasData
import de.pelnora.common.util.SingletonEquality
import android.os.Parcel
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.pelnora.common.util.ClassEquality
import de.pelnora.common.util.StructuralEquality
/**
 * Holds the screen's contract as nested types only; it keeps no runtime state of its own, so every
 * value lives in the State instances the reducer returns.
 */
object IdentifiedProductViewModel {
    /**
     * Every input that State.reduce accepts, whether it comes from a user gesture or from a
     * finished command.
     */
    sealed interface Action {
        /**
         * Groups the document and product editing gestures; reduce matches the variants whose
         * names end in Action, and most of those act only when the current state is EditDocument.
         */
        sealed interface DocumentAction : Action {
            /**
             * Because this is a data class holding a ByteArray, generated equality compares the
             * array by reference, so two instances with identical bytes are not equal.
             */
            data class AddPicture(
                val mimeType: String,
                val byteArray: ByteArray,
            ) : DocumentAction

            data class OpenIdentifiedProductDocument(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteIdentificationProductDocument(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            data class DeleteIdentificationProduct(
                val identifiedProduct: IdentifiedProduct
            ) : DocumentAction

            object ClearAction : DocumentAction

            data class DeleteIdentificationProductDocumentPicture(
                val pictureNumber: PictureNumber
            ) : DocumentAction

            object CloseAction : DocumentAction

            data class UpdateTitle(
                val title: Title,
            ) : DocumentAction

            data class UpdateNotes(
                val notes: Notes
            ) : DocumentAction
        

            /**
             * Turns any state, apart from ProcessingAgreementDenied, into AddDocument, and that
             * state's effect asks the outer layer to create a document.
             */
            object AddDocumentAction : DocumentAction

            /**
             * Reduced only from EditDocument into State.AddPicture, which also takes the current
             * title and notes so they can be restored after the upload; in any other state it is
             * ignored.
             */
            data class AddPictureAction(
                val byteArray: ByteArray,
                val mimeType: MimeType
            ) : DocumentAction

            /**
             * Replaces only the edit buffer of EditDocument and does not touch the stored
             * document; other states return themselves unchanged.
             */
            data class UpdateNotesAction(val notes: Notes) : DocumentAction

            /**
             * Same rule as UpdateNotesAction for the title: it changes only the EditDocument
             * buffer and is a no-op elsewhere.
             */
            data class UpdateTitleAction(val title: Title) : DocumentAction

            /**
             * From EditDocument it starts deleting the picture and sets hideBottomSheet to false;
             * in other states it is ignored.
             */
            data class DeleteProductDocumentPictureAction(val pictureNumber: PictureNumber) : DocumentAction

            /**
             * Enters EditAreaPlan from any state except ProcessingAgreementDenied, which
             * intercepts every event before the main match.
             */
            object EditAreaPlanAction : DocumentAction

            /**
             * Puts the given document into edit mode and seeds the edit buffer from the document's
             * own title and notes, so isModified starts false.
             */
            data class OpenProductDocumentAction(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            /**
             * Starts deleting the given document in whatever state it arrives.
             */
            data class DeleteProductDocumentAction(
                val identifiedProductDocument: IdentifiedProductDocument
            ) : DocumentAction

            /**
             * Starts deleting the whole product; the resulting state emits
             * Effect.DeleteIdentifiedProduct.
             */
            data class DeleteProductAction(val identifiedProduct: IdentifiedProduct) : DocumentAction
        
        }
    

        /**
         * Triggered when the user changes the notes for the product.
         */
        data class OnNotesChanged(val value: String) : Action

        /**
         * Triggered when the user changes the Poi association for the product.
         */
        data class OnPoiChanged(val value: String?) : Action

        /**
         * Triggered when the user confirms the data processing agreement for the product.
         */
        object AcceptDataProcessing : Action

        /**
         * Triggered when the user chooses to capture an image of the product.
         */
        object AddPicture : Action

        /**
         * Triggered when the user chooses to add a new product document.
         */
        object AddDocument : Action

        /**
         * Internal events of the screen.
         */
        sealed interface InternalAction : Action {

            data class InjectData(val identifiedProductState: State) : InternalAction

            data class UpdateDocuments(val remoteLayer: List<IdentifiedProductDocument>) : InternalAction
        }

        object Inject : Action
    
    
    }

    /**
     * Commands emitted by State.effects() for the outer layer to run; each one carries siteId,
     * areaId and serialNumber, and together these three values identify the product the command
     * works on.
     */
    sealed interface Effect : ViewEffect {
        /**
         * Requested by the AddDocument state; the answering DocumentAddedEvent makes the product's
         * last document the one in edit mode.
         */
        data class AddDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber
        ) : Effect

        /**
         * Because the data class holds a ByteArray, two effects with the same bytes in different
         * arrays are not equal.
         */
        data class AddPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val byteArray: ByteArray,
            val mimeType: String,
            val title: Title,
            val notes: Notes,
        ) : Effect
    

        data class DeleteIdentificationProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val identifiedProduct: IdentifiedProduct,
        ) : Effect

        data class DeleteIdentificationProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
        ) : Effect

        data class DeleteIdentificationProductDocumentPicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val pictureNumber: PictureNumber,
            val title: Title,
            val notes: Notes,
        ) : Effect

        data class LoadIdentifiedProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
        ) : Effect

        data class UpdateIdentifiedProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val updateIdentifiedProductDocumentPayload: UpdateIdentifiedProductDocumentPayload,
        ) : Effect
    
    

        data class PopulateDataCommand(
            val site: Site,
            val area: Area,
            val identifiedProduct: IdentifiedProduct,
            val poi: Poi?,
        ) : Effect

        /**
         * Queries the [IdentifiedProductDocument]s of an identified product.
         */
        data class FetchDocumentsQuery(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
        ) : Effect

        data class UpdateStateCommand(
            val identifiedProductState: State,
        ) : Effect

        data class UpdatePoi(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val poi: Poi?,
        ) : Effect

        /**
         * A data object with no properties, so every reference to it is the same value and its
         * equality depends only on the type.
         */
        data object NotifyOnErrorEffect : Effect

        data class RemoveStoreCommand(
            private val undefined: Any? = null,
        ) : Effect
    
    

        /**
         * Emitted on entering Load, built from the site, area and serial number in the state's
         * data.
         */
        data class ClearCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber
        ) : Effect

        /**
         * Emitted by the DeleteIdentificationProduct state; despite its name, productNumber holds
         * the whole IdentifiedProduct and not a number.
         */
        data class DeleteIdentifiedProduct(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val productNumber: IdentifiedProduct
        ) : Effect

        /**
         * Emitted by the DeleteIdentificationProductDocument state, and the answering
         * DocumentDeletedEvent leads back to Show with the updated product.
         */
        data class DeleteProductDocument(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber
        ) : Effect

        /**
         * Emitted while a picture is being deleted; title and notes travel along so that
         * PictureRemovedEvent can rebuild EditDocument with the text the user had typed.
         */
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
         * Emitted by UpdateIdentifiedProductDocument, carrying the edited title and notes as
         * payload for the document being saved.
         */
        data class OpenProductDocumentCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val documentNumber: DocumentNumber,
            val payload: UpdateIdentifiedProductDocumentPayload
        ) : Effect

        /**
         * Emitted on entering UpdatePoi; selectedPoi is taken from the map state and is null when
         * no marker is selected.
         */
        data class UpdateNotesCommand(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val selectedPoi: Poi?
        ) : Effect
    
    }

    /**
     * Represents the visual state of the screen.
     */
    sealed interface State : FeedbackReducer<State, Action, Effect>, StateMachineElement, Parcelable {
        /**
         * Every variant exposes data; variants without their own copy return Data.MOCK or the data
         * of their wrapped previousState.
         */
        val data: Data

        /**
         * Defaults to false, so a variant counts as busy only if it overrides this method.
         */
        fun isBusy(): Boolean = false

        /**
         * Reusable data stored within the [State] variants.
         */
        @Parcelize
        data class Data(
            val notes: Notes,
            val poiId: PoiId?,
            val imageRemoteLayer: IdentifiedProductImage?,
            val imageLocalLayer: DraftImage?,
            val documentsRemoteLayer: List<IdentifiedProductDocument>?,
        ) : Parcelable {
            /**
             * The shared fixed value below is private to Data but is read by the state variants
             * nested in State.
             */
            companion object {
                /**
                 * Given as data by the agreement, navigation and update-required states and by
                 * CurrentData's short constructor; data read from those states has UNDEFINED site
                 * and area ids, names set to MOCK and a map with no plan.
                 */
                private val MOCK = Data(
                    siteId = SiteId.UNDEFINED,
                    siteName = Name("MOCK"),
                    areaId = AreaId.UNDEFINED,
                    areaName = Name("MOCK"),
                    serialNumber = SerialNumber("MOCK"),
                    areaMapState = AreaMapState.NoPlan,
                )
            
            }
        

            /**
             * Removes the picture only from the document whose number equals
             * documentNumberInEditMode; for example, pictureNumbers [1, 2, 3] with 2 removed
             * becomes [1, 3]; filter drops every equal entry, and when no document matches, all
             * documents are kept as they are.
             */
            fun removePictureNumber(pictureNumber: PictureNumber) = this.copy(
                identifiedProduct = this.identifiedProduct.copy(
                    documents = this.identifiedProduct.documents.toMutableList().mapIndexed { _, document ->
                        if (document.number == this.documentNumberInEditMode) {
                            // The matched document is copied and never changed in place, so the
                            // previous state's product stays as it was.
                            document.copy(
                                pictureNumbers = document.pictureNumbers.filter { it != pictureNumber }
                            )
                        } else {
                            document
                        }
                    }
                )
            )

            /**
             * Only the showBottomSheet flag changes; the content state keeps its other fields, so
             * the sheet can be shown again with the same content.
             */
            fun hideBottomSheet() = this.copy(
                bottomSheetContentState = bottomSheetContentState.copy(showBottomSheet = false),
            )
        }

        /**
         * Holds the product identity and the data-processing agreement label together with its two
         * flags.
         */
        @Parcelize
        data class CurrentData(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val dataProcessingAgreementLabel: Label?,
            val dataProcessingAgreementLabelActionable: Boolean,
            val hasDataProcessingAgreement: Boolean,
            override val data: Data,
        ) : State {

            /**
             * Lets callers build the state without screen data; data is then Data.MOCK.
             */
            constructor(
                siteId: SiteId,
                areaId: AreaId,
                serialNumber: SerialNumber,
                dataProcessingAgreementLabel: Label?,
                dataProcessingAgreementLabelActionable: Boolean,
                hasDataProcessingAgreement: Boolean,
            ) : this(
                siteId = siteId,
                areaId = areaId,
                serialNumber = serialNumber,
                dataProcessingAgreementLabel = dataProcessingAgreementLabel,
                dataProcessingAgreementLabelActionable = dataProcessingAgreementLabelActionable,
                hasDataProcessingAgreement = hasDataProcessingAgreement,
                data = Data.MOCK,
            )
        }

        /**
         * Holds the product identity, an optional poi and the label shown for accepting the
         * data-processing agreement.
         */
        @Parcelize
        data class ConfigureWithDataProcessingAgreement(
            val siteId: SiteId,
            val areaId: AreaId,
            val serialNumber: SerialNumber,
            val poiId: PoiId?,
            val acceptDataProcessingAgreementLabel: Label,
        ) : State {

            override val data = Data.MOCK
        }

        /**
         * Represents the user confirming data processing for the product.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {

            /**
             * Returns Data.MOCK on every read and never previousState.data; its effect is
             * DataProcessingAgreementEffect.Accept.
             */
            override val data: Data
                get() = Data.MOCK
        }

        /**
         * Represents the user adding a picture of the product.
         */
        @Parcelize
        data class AddPicture(
            override val data: Data,
            val identifiedProductDocument: IdentifiedProductDocument,
            val title: Title,
            val notes: Notes,
            val byteArray: ByteArray,
            val mimeType: String,
        ) : State

        /**
         * Represents the user adding a product document.
         */
        @Parcelize
        data class AddDocument(
            override val data: Data,
        ) : State
    
    

        /**
         * Maps the current state to a one-time signal for the host: a product feedback wrapping
         * the loaded variant, Back for GoBack, Root for GoToRoot, factory-built feedback for an
         * invalid access token or a required update, and null otherwise. Because this is a when
         * expression over a sealed type, a new variant needs a branch here, in isActionable and in
         * effects.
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
         * Returns true for the loading, adding, deleting, saving and poi-update states and for
         * ProductVariantLoaded, and false for the showing, editing, navigation, error and
         * agreement states.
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

        /**
         * Any ProcessingAgreementDenied state is handled first, so no branch below is reached from
         * it. After that the event type decides the branch, and many branches act only in one
         * current state and return this otherwise, which turns unexpected events into no-ops.
         */
        override fun reduce(event: Action): State {
            // A denied processing agreement is handled by its own reducer, whatever the event
            if (this is ProcessingAgreementDenied) {
                // The three lambdas build, in order, the accepting state, GoBack and the unchanged
                // state; reduceProcessingAgreementDenied decides which one applies to the event.
                return reduceProcessingAgreementDenied(
                    event,
                    { AcceptDataProcessingAgreement(data) },
                    { GoBack },
                    { this }
                )
            }
            // For AccessTokenInvalidated, an existing InvalidatedAccessToken is kept and not
            // wrapped again, so previousState always points at the state before the first failure:
            // Show, then two failures, gives InvalidatedAccessToken(Show).
            return when (event) {
                is CommonEvent -> reduceCommonEvent(event, this, { GoBack }, GoToRoot, { Show(data) })
                is FailureEvent -> when (event) {
                    is FailureEvent.AccessTokenInvalidated ->
                        if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is FailureEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(this)
                    is FailureEvent.UpdateRequiredReceived -> UpdateRequired
                    is ErrorEvent -> ShowRequestError(
                        data,
                        RequestErrorContent.SimpleRequestError(exception = event.exception)
                    )
                }
                is IdentifiedProductLoadedEvent -> {
                    // A loaded product may have no poi, and in that case the map gets no new
                    // marker.
                    val poi = event.identifiedProduct.poi
                    val areaMapState = data.areaMapState
                    // Both the product and the map are refreshed in one copy, so Show never shows
                    // a new product next to an old marker set.
                    Show(
                        data.copy(
                            areaMapState = if (poi != null) {
                                // Adds the marker to the markers already on the map without
                                // replacing them; replacing all markers is done by the PoiChanged
                                // branch.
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
                        // Back from an edited document saves only when hasChanges is true, sending
                        // the buffered title and notes as payload; an unedited document just
                        // returns to Show.
                        UpdateIdentifiedProductDocument(
                            data,
                            document.number,
                            UpdateIdentifiedProductDocumentPayload(title, notes)
                        )
                    } else {
                        // No changes means no save request, and back simply shows the product
                        // again.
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
                        // The chosen layout is stored both in the content state and in
                        // bottomSheetLayout, and hideBottomSheet is set to true at the same time.
                        copy(
                            data = data.copy(
                                bottomSheetContentState = data.bottomSheetContentState.withLayout(event.layout, true),
                                bottomSheetLayout = event.layout,
                                hideBottomSheet = true
                            )
                        )
                    } else {
                        // Layout selections outside document editing are ignored.
                        this
                    }
                is BottomSheetHiddenEvent ->
                    if (this is EditDocument) copy(data = data.hideBottomSheet()) else this
                is Action.DocumentAction.AddPictureAction ->
                    if (this is EditDocument) {
                        // Hides the sheet and carries the document, title and notes into
                        // AddPicture, so the upload effect and the returning PictureAddedEvent can
                        // restore the edit.
                        AddPicture(data.hideBottomSheet(), document, title, notes, event.byteArray, event.mimeType)
                    } else {
                        this
                    }
                is PictureAddedEvent ->
                    if (this is AddPicture) {
                        // Rebuilds editing from the title and notes returned with the event and
                        // swaps in the document from event.picture, so the new picture number
                        // shows up.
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
                        // Resets hideBottomSheet to false and keeps the title and notes, which the
                        // delete command returns through PictureRemovedEvent.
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
                        // Clearing removes every marker but stays in EditAreaPlan, so nothing is
                        // sent until a new poi is chosen.
                        EditAreaPlan(data.copy(areaMapState = data.areaMapState.clearMarkers()))
                    } else {
                        this
                    }
                is AreaPlanEvent.PoiChanged ->
                    if (this is EditAreaPlan) {
                        // Replaces all markers with a single product marker at the chosen poi and
                        // moves to UpdatePoi, whose effect sends the map's selected poi.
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
                        // Removes the product marker and keeps editing; like Cleared, it triggers
                        // no command.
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

        /**
         * Each state emits the command matching its purpose, built from its data and its own
         * fields; display, edit and navigation states emit an empty set, and a state entered again
         * emits its commands again.
         */
        override fun effects(): Set<Effect> {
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
    
    

        /**
         * The map editing mode; Cleared and MarkerRemoved keep it, and PoiChanged leaves it for
         * UpdatePoi.
         */
        @Parcelize
        data class EditAreaPlan(override val data: Data) : State

        /**
         * Emits no effects and is not actionable.
         */
        @Parcelize
        data class DocumentAdded(override val data: Data) : State

        /**
         * Entered from DeleteProductAction, and its effect carries the product it holds.
         */
        @Parcelize
        data class DeleteIdentificationProduct(override val data: Data, val identifiedProduct: IdentifiedProduct) : State

        /**
         * Entered from DeleteProductDocumentAction with the document to remove.
         */
        @Parcelize
        data class DeleteIdentificationProductDocument(override val data: Data, val identifiedProductDocument: IdentifiedProductDocument) : State

        /**
         * Keeps the title and notes from the edit buffer so that editing can resume with them once
         * the picture is gone.
         */
        @Parcelize
        data class DeleteIdentificationProductDocumentPicture(override val data: Data, val identifiedProductDocument: IdentifiedProductDocument, val pictureNumber: PictureNumber, val title: Title, val notes: Notes) : State
    
    

        /**
         * On entry it emits ClearCommand for the product named in its data.
         */
        @Parcelize
        data class Load(override val data: Data) : State

        /**
         * Wraps the state that was active when the access token failed; feedback for this state
         * comes from FeedbackFactory.
         */
        @Parcelize
        data class InvalidatedAccessToken(
            val previousState: State
        ) : State {
            /**
             * Reads data through the wrapped state, so the screen keeps showing the same content
             * while the token problem is reported.
             */
            override val data: Data get() = previousState.data
        }

        /**
         * A singleton navigation state that feedback maps to Feedback.Back; its data is always
         * Data.MOCK.
         */
        @Parcelize
        object GoBack : State, HasData by SingletonEquality(GoBack::class) {
            override val data: Data get() = Data.MOCK
        }

        /**
         * A singleton navigation state that feedback maps to Feedback.Root.
         */
        @Parcelize
        object GoToRoot : State, HasData by SingletonEquality(GoToRoot::class) {
            override val data: Data get() = Data.MOCK
        }

        /**
         * Holds an edit buffer for title and notes that stays apart from the stored document until
         * back press saves it; data.documentNumberInEditMode must name one of the product's
         * documents.
         */
        @Parcelize
        data class EditDocument(
            override val data: Data,
            val title: Title,
            val notes: Notes,
        ) : State, Parcelable {

            /**
             * Returns true if the title or notes differ from the document being edited
             */
            val isModified: Boolean
                get() {
                    // Throws NoSuchElementException when no document matches the edit-mode number,
                    // so this may be read only while a document is in edit mode.
                    val document = findDocument()
                    // The result is true if either field differs: a stored title "A" with buffer
                    // title "B" gives true even when the notes are equal.
                    return title != document.title || notes != document.notes
                }

            /**
             * Appends the number to the edit-mode document without checking for duplicates: [1, 2]
             * plus 3 gives [1, 2, 3], and plus 2 gives [1, 2, 2].
             */
            fun addPicture(pictureNumber: PictureNumber): EditDocument {
                return copy(
                    data = data.copy(
                        identifiedProduct = data.identifiedProduct.copy(
                            documents = data.identifiedProduct.documents
                                .toMutableList()
                                .apply {
                                    // The loop writes into the list made by toMutableList, so the
                                    // product's own list is never changed.
                                    for (index in indices) {
                                        val document = this[index]
                                        // The comparison uses the equality of the whole document
                                        // and not only its number, and findDocument runs again on
                                        // each pass.
                                        this[index] = when (document == findDocument()) {
                                            true -> document.copy(
                                                pictureNumbers = document.pictureNumbers.toList().plus(pictureNumber)
                                            )
                                            false -> document
                                        }
                                    }
                                }
                        )
                    )
                )
            }

            /**
             * Uses first, which throws NoSuchElementException when no document has the edit-mode
             * number.
             */
            fun findDocument(): IdentifiedProductDocument = data.identifiedProduct
                .documents
                .first { it.number == data.documentNumberInEditMode }
        }

        /**
         * Its effect is LoadProductVariantCommand for the article number;
         * ProductVariantLoadedEvent then leads to ProductVariantLoaded.
         */
        @Parcelize
        data class LoadProductVariant(
            override val data: Data,
            val articleNumber: ArticleNumber,
        ) : State, Parcelable

        /**
         * Emits no effects and is not actionable.
         */
        @Parcelize
        data class PictureAdded(
            override val data: Data
        ) : State, Parcelable
    
    

        object UpdateRequired : State, StructuralEquality by ClassEquality(UpdateRequired::class) {
            override val data: Data
                get() = Data.MOCK

            @JvmField
            val CREATOR: Parcelable.Creator<UpdateRequired> = UpdateRequiredCreator()

            override fun describeContents() = 0

            // Only a marker is written; reading always yields the singleton.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writing one int keeps the parcel non-empty for this value, and the creator below
                // reads exactly one int back.
                parcel.writeInt(1)
            }

            class UpdateRequiredCreator : Parcelable.Creator<UpdateRequired> {
                override fun createFromParcel(parcel: Parcel): UpdateRequired {
                    // The marker is read and thrown away so the parcel position stays right for
                    // any values that follow.
                    parcel.readInt()
                    return UpdateRequired
                }

                /**
                 * Returns an array of nulls with the requested size, as the Parcelable.Creator
                 * contract requires.
                 */
                override fun newArray(size: Int) = arrayOfNulls<UpdateRequired>(size)
            }
        }

        /**
         * Writes only its data, delegating to the Parcelable code of Data.
         */
        data class Show(
            override val data: Data
        ) : State {
            companion object {
                /**
                 * Exposed as a static field so that Android's Parcelable lookup can find it.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<Show> = ShowCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Must stay in step with ShowCreator, which reads exactly one Data back.
                data.writeToParcel(parcel, flags)
            }

            class ShowCreator : Parcelable.Creator<Show> {
                /**
                 * Uses the parcelize-generated creator for Data, which reads what
                 * Data.writeToParcel wrote.
                 */
                override fun createFromParcel(parcel: Parcel) = Show(parcelableCreator<Data>().createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<Show>(size)
            }
        }

        /**
         * On entry it emits UpdateNotesCommand with the poi selected in its map state; Parcelable
         * code writes only data.
         */
        data class UpdatePoi(
            override val data: Data
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UpdatePoi> = UpdatePoiCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Its pair is UpdatePoiCreator, which reads one Data.
                data.writeToParcel(parcel, flags)
            }

            class UpdatePoiCreator : Parcelable.Creator<UpdatePoi> {
                /**
                 * Reads back the single Data value written above.
                 */
                override fun createFromParcel(parcel: Parcel) = UpdatePoi(parcelableCreator<Data>().createFromParcel(parcel))

                override fun newArray(size: Int) = arrayOfNulls<UpdatePoi>(size)
            }
        }

        /**
         * Entered on back press from an edited document; it holds the number and payload sent with
         * OpenProductDocumentCommand.
         */
        data class UpdateIdentifiedProductDocument(
            override val data: Data,
            val documentNumber: DocumentNumber,
            val updateIdentifiedProductDocumentPayload: UpdateIdentifiedProductDocumentPayload
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UpdateIdentifiedProductDocument> = UpdateIdentifiedProductDocumentCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The write order is data, document number, payload, and the creator must read in
                // the same order, or fields would be read from the wrong bytes.
                data.writeToParcel(parcel, flags)
                documentNumber.writeToParcel(parcel, flags)
                updateIdentifiedProductDocumentPayload.writeToParcel(parcel, flags)
            }

            class UpdateIdentifiedProductDocumentCreator : Parcelable.Creator<UpdateIdentifiedProductDocument> {
                /**
                 * Reads the three values in the order they were written; the payload is read
                 * through its own CREATOR.
                 */
                override fun createFromParcel(parcel: Parcel) = UpdateIdentifiedProductDocument(
                    parcelableCreator<Data>().createFromParcel(parcel),
                    parcelableCreator<DocumentNumber>().createFromParcel(parcel),
                    UpdateIdentifiedProductDocumentPayload.CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<UpdateIdentifiedProductDocument>(size)
            }
        }

        /**
         * feedback turns this state into a product feedback that wraps the variant.
         */
        data class ProductVariantLoaded(
            override val data: Data,
            val productVariant: ProductVariant
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProductVariantLoaded> = ProductVariantLoadedCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The order is data first, then the variant; ProductVariantLoadedCreator reads
                // them in that order.
                data.writeToParcel(parcel, flags)
                productVariant.writeToParcel(parcel, flags)
            }

            class ProductVariantLoadedCreator : Parcelable.Creator<ProductVariantLoaded> {
                /**
                 * Reads data first and the product variant second, matching the write order.
                 */
                override fun createFromParcel(parcel: Parcel) = ProductVariantLoaded(
                    parcelableCreator<Data>().createFromParcel(parcel),
                    parcelableCreator<ProductVariant>().createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<ProductVariantLoaded>(size)
            }
        }

        /**
         * Shown for an ErrorEvent, with the error content built from the event's exception.
         */
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ShowRequestError> = ShowRequestErrorCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                data.writeToParcel(parcel, flags)
                // writeParcelable also stores the concrete class name, so the matching
                // readParcelable can rebuild the actual RequestErrorContent subtype.
                parcel.writeParcelable(requestError, flags)
            }

            class ShowRequestErrorCreator : Parcelable.Creator<ShowRequestError> {
                /**
                 * The `!!` throws if the value read back is null.
                 */
                override fun createFromParcel(parcel: Parcel) = ShowRequestError(
                    parcelableCreator<Data>().createFromParcel(parcel),
                    parcel.readParcelable(ShowRequestError::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<ShowRequestError>(size)
            }
        }

        /**
         * Wraps the state that was active when the agreement was rejected; reduce sends every
         * event to reduceProcessingAgreementDenied while this state is active.
         */
        data class ProcessingAgreementDenied constructor(
            val previousState: State
        ) : State {
            override val data: Data
                get() = previousState.data

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ProcessingAgreementDenied> = ProcessingAgreementDeniedCreator()
            }

            override fun describeContents() = 0

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The wrapped state is written as a whole Parcelable with its class name, so
                // nested wrapped states are written as well.
                parcel.writeParcelable(previousState, flags)
            }

            class ProcessingAgreementDeniedCreator : Parcelable.Creator<ProcessingAgreementDenied> {
                /**
                 * Reads the wrapped state with this class's class loader and throws through `!!`
                 * if it comes back null.
                 */
                override fun createFromParcel(parcel: Parcel) = ProcessingAgreementDenied(
                    parcel.readParcelable(ProcessingAgreementDenied::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<ProcessingAgreementDenied>(size)
            }
        }
    
    }

    /**
     * Updates on position commands (edit mode, confirm) come from the UI.
     * Toggle on image tap is implemented as a private method in the viewModel, because
     * it needs information from the state that the UI cannot get.
     */
    private sealed interface ViewAction : Action {
        /**
         * Being inside a private interface, it can be created and matched only by code in
         * IdentifiedProductViewModel.
         */
        data object OnConfirmEdit : ViewAction
    }

    /**
     * Screen data copied from state to state; by default no document is in edit mode, the sheet
     * content is Closed, the layout is Idle and the sheet is not marked hidden.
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
        // Requires a document in edit mode: it looks that document up, deletes the picture from it
        // and puts the result back into the product.
        fun removePictureNumber(pictureNumber: PictureNumber): Data {
            return copy(
                identifiedProduct = identifiedProduct.replaceDocument(
                    findDocument().deletePicture(pictureNumber)
                )
            )
        }

        @Suppress("ForbiddenComment")
        fun findDocument(): IdentifiedProductDocument {
            // requireNotNull throws IllegalArgumentException when documentNumberInEditMode is null
            // or when the product's lookup returns null.
            return requireNotNull(documentNumberInEditMode?.let(identifiedProduct::findDocument))
        }

        // Adds the document and puts it into edit mode in one copy, so findDocument resolves to it
        // right away.
        fun addDocument(document: IdentifiedProductDocument): Data {
            return copy(
                documentNumberInEditMode = DocumentNumber(document.number),
                identifiedProduct = identifiedProduct.addDocument(document)
            )
        }

        // Like addDocument, but it swaps the product's matching document and also moves edit mode
        // to that document.
        fun replaceDocument(document: IdentifiedProductDocument): Data {
            return copy(
                documentNumberInEditMode = DocumentNumber(document.number),
                identifiedProduct = identifiedProduct.replaceDocument(document)
            )
        }

        fun hideBottomSheet(): Data {
            // Only sets the flag; showing the sheet again needs copy(hideBottomSheet = false), as
            // the picture-delete branch of reduce does.
            return copy(hideBottomSheet = true)
        }

        // The parameter shadows the property of the same name, so the new product is stored; if a
        // poi is selected on the map, its marker is rebuilt as a product marker at that poi, and
        // otherwise the map stays unchanged.
        fun replaceProduct(identifiedProduct: IdentifiedProduct): Data {
            return copy(
                identifiedProduct = identifiedProduct,
                areaMapState = areaMapState.selectedPoi()?.let {
                    areaMapState.replace(AreaPlanMarker.IdentifiedProduct(poi = it))
                } ?: areaMapState
            )
        }
    }

    /**
     * Bundles the site, area and serial-number triple that identifies the product, as
     * ParentPayloadSiteAreaSerialNumberTriple requires.
     */
    data class ParentPayload(
        override val siteId: SiteId,
        override val areaId: AreaId,
        override val serialNumber: SerialNumber
    ) : ParentPayloadSiteAreaSerialNumberTriple

    /**
     * Wraps one picture number so that it can serve as the number required by Listed.
     */
    data class GalleryItem(override val number: PictureNumber) : Listed<PictureNumber>
}
