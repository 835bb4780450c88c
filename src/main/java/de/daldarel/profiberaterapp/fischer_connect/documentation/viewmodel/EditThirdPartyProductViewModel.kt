/*
 * Runs the edit screen for a third-party product as a state machine: State.reduce folds each UI or
 * data Event into a new State, State.requests derives the Requests that the new state needs, and
 * effects carries out each Request against CdFirestopRepository and emits a data Event back. The
 * shared Data object carries siteId, the optional productId, the edited layout and copyLayout,
 * which is the layout as last loaded or saved. Comparing layout with copyLayout drives change
 * detection, the save-button state and which PDF attachment calls an update makes. A null
 * productId means the product does not exist yet, so it selects template loading and creation.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable

import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.HasSaveButtonSheet
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopCreateThirdPartyProductProperties
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ProductId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyItemDependencies
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.findChanges
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.mandatoryParameterSet
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.onSectionItemChanged
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.toProperties
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize
import de.pelnora.common.util.MimeType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object EditThirdPartyProductViewModel {

    /**
     * Emits exactly one event per request: the matching success event, or RequestError when a
     * repository call in the branch throws. The onError handler covers exceptions thrown outside
     * those try blocks.
     */
    fun effects(
        request: Request,
        firestopRepository: CdFirestopRepository,
        bytesProvider: (uriString: String) -> ByteArray?,
        cacheDir: File
    ): InfallibleFlow<Event> = infallibleFlow(
        onError = { exception -> Event.Data.RequestError(exception) }
    ) {
        when (request) {
            is Request.CreateProduct -> {
                val event = try {
                    Event.Data.ProductCreated(
                        ProductId((request.productApprovalPdf?.let(bytesProvider)?.let {
                            firestopRepository.createProduct(
                                it.toRequestBody(MimeType.Application.Pdf().toMediaType()),
                                request.properties
                            )
                        } ?: firestopRepository.createProductWithoutPdf(request.properties)).id.value)
                    )
                } catch (exception: Exception) {
                    // Catching here turns the failure into a normal event, so the state machine
                    // can show an error state.
                    Event.Data.RequestError(exception)
                }
                emit(event)
            }
            is Request.DeleteProduct -> {
                val event = try {
                    firestopRepository.deleteProduct(request.productId.value)
                    Event.Data.ProductDeleted
                } catch (exception: Exception) {
                    Event.Data.RequestError(exception)
                }
                emit(event)
            }
            is Request.LoadProduct -> {
                val event = try {
                    Event.Data.ProductLoaded(firestopRepository.product(request.productId.value))
                } catch (exception: Exception) {
                    Event.Data.RequestError(exception)
                }
                emit(event)
            }
            is Request.LoadTemplate -> {
                val event = try {
                    Event.Data.TemplateLoaded(firestopRepository.productTemplate(request.siteId.value))
                } catch (exception: Exception) {
                    Event.Data.RequestError(exception)
                }
                emit(event)
            }
            is Request.UpdateProduct -> {
                val properties = request.properties
                // The bytes are read before the try block, so an exception from bytesProvider
                // skips this catch and goes to the flow's onError handler. A null result from it
                // means no attachment is uploaded.
                val postAttachment = request.postAttachment?.let(bytesProvider)
                val event = try {
                    // Runs in order: delete the remote attachment, upload the new one, then update
                    // the properties. If one step throws, the later steps do not run, but the
                    // earlier ones are not undone.
                    if (request.deleteRemoteAttachment) firestopRepository.deleteAttachment(request.productId.value)
                    postAttachment?.let { firestopRepository.updateAttachment(request.productId.value, it.toRequestBody(MimeType.Application.Pdf().toMediaType())) }
                    firestopRepository.updateProduct(
                        productId = request.productId.value,
                        properties = properties,
                    )
                    Event.Data.ProductUpdated
                } catch (exception: Exception) {
                    Event.Data.RequestError(exception)
                }
                emit(event)
            }
        }
    }

    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable {

        val data: Data

        /**
         * Swaps data while keeping the concrete state type, so ShowRequestError also keeps its
         * requestError.
         */
        fun State.copy(data: Data): State = when (this) {
            is Load -> copy(data = data)
            is Show -> copy(data = data)
            is Create -> copy(data = data)
            is Update -> copy(data = data)
            is ShowRequestError -> copy(data = data)
            is ShowDeleteDialog -> copy(data = data)
            is DeleteItem -> copy(data = data)
            is DeletionSuccessful -> copy(data = data)
        }

        /**
         * Only DeletionSuccessful asks the feedback system to navigate back.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is DeletionSuccessful -> NavigationAction.GoBack
                else -> null
            }

        override fun reduce(event: Event): State {
            // After a load, copyLayout is set equal to layout. After a create or update,
            // copyLayout is reset to the layout just saved and the bottom-sheet flag is
            // recomputed. Either way, later edits are compared against what the server holds.
            return when (event) {

                // Ui events
                is Event.Ui.Refresh -> Load(data)
                is Event.Ui.UpdatedItem -> {
                    // The dependency-adjusted layout is what gets stored. The bottom-sheet check,
                    // however, is given newLayout as it was before applyItemDependencies.
                    val newLayout = data.layout.onSectionItemChanged(event.item)
                    val newData = data.copy(layout = newLayout.applyItemDependencies())
                        .updateStandardBottomSheetLayoutState(newLayout)
                    // The copy keeps the current state type, so editing an item in, for example,
                    // ShowRequestError stays in ShowRequestError.
                    this.copy(newData)
                }
                is Event.Ui.Save -> when (data.productId) {
                    null -> Create(data)
                    else -> Update(data)
                }
                // Deletion is offered only for a product that already has an id.
                Event.Ui.OpenDeleteDialog -> ShowDeleteDialog(
                    data.copy(isDeletionAllowed = data.productId != null)
                )
                Event.Ui.CloseDeleteDialog -> Show(data)
                Event.Ui.ConfirmDelete -> DeleteItem(data)

                // Data events
                is Event.Data.RequestError -> ShowRequestError(
                    data,
                    RequestErrorContent.SimpleRequestError(
                        RequestErrorTitle("Request error"),
                        RequestErrorMessage(event.exception.message.orEmpty())
                    )
                )
                is Event.Data.ProductLoaded -> Show(
                    data.copy(
                        productId = event.product.id,
                        layout = event.product.layout,
                        copyLayout = event.product.layout
                    )
                )
                is Event.Data.TemplateLoaded -> Show(
                    data.copy(
                        layout = event.layout,
                        copyLayout = event.layout
                    )
                )
                is Event.Data.ProductCreated,
                Event.Data.ProductUpdated -> Show(
                    data.copy(
                        productId = (event as? Event.Data.ProductCreated)?.productId ?: data.productId,
                        copyLayout = data.layout
                    )
                        .updateStandardBottomSheetLayoutState()
                )
                // Only this state sets navigationAction, which leaves the screen.
                Event.Data.ProductDeleted -> DeletionSuccessful(data)
            }
        }

        /**
         * Update can use productId!! because reduce only enters Update when productId is non-null.
         * Every PDF lookup finds the first CdPdfItem whose id value is "approvalPdf".
         * deleteRemoteAttachment is true only when copyLayout's approvalPdf item had available set
         * to true and the current layout has no such item at all.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(
                data.productId.let { productId ->
                    if (productId != null) {
                        // An existing product is reloaded by id; otherwise an empty template is
                        // fetched for the site.
                        Request.LoadProduct(productId)
                    } else {
                        Request.LoadTemplate(data.siteId)
                    }
                }
            )
            is Create -> setOf(
                Request.CreateProduct(
                    properties = CdFirestopCreateThirdPartyProductProperties(
                        data.layout.sections.toProperties()
                    ),
                    productApprovalPdf = data.layout.sections
                        .flatMap { section -> section.items.filterIsInstance<CmcdSectionItem.CdPdfItem>() }
                        .find { pdfItem -> pdfItem.id.value == "approvalPdf" }
                        ?.value
                )
            )
            is Update -> setOf(
                Request.UpdateProduct(
                    productId = data.productId!!,
                    properties = CdFirestopCreateThirdPartyProductProperties(
                        data.layout.sections.toProperties()
                    ),
                    // Only send the PDF when it differs from the initially loaded one
                    postAttachment = data.layout.sections
                        .flatMap { section -> section.items.filterIsInstance<CmcdSectionItem.CdPdfItem>() }
                        .find { pdfItem -> pdfItem.id.value == "approvalPdf" }
                        ?.let { pdfItem ->
                            val initialValue = data.copyLayout.sections
                                .flatMap { section -> section.items.filterIsInstance<CmcdSectionItem.CdPdfItem>() }
                                .find { pdfItem -> pdfItem.id.value == "approvalPdf" }
                                ?.value
                            // Example: copyLayout held null for the PDF and the user picked a
                            // file, so the values differ and the new string is posted. If the
                            // value is unchanged, null is sent and no upload happens.
                            if (pdfItem.value != initialValue) {
                                pdfItem.value
                            } else {
                                null
                            }
                        },
                    // The PDF was available initially and is no longer part of the layout
                    deleteRemoteAttachment = data.copyLayout.sections
                        .flatMap { section -> section.items.filterIsInstance<CmcdSectionItem.CdPdfItem>() }
                        .find { pdfItem -> pdfItem.id.value == "approvalPdf" }
                        ?.available?.value == true && data.layout.sections
                        .flatMap { section -> section.items.filterIsInstance<CmcdSectionItem.CdPdfItem>() }
                        .find { pdfItem -> pdfItem.id.value == "approvalPdf" } == null
                )
            )
            is DeleteItem -> setOfNotNull(data.productId?.let { Request.DeleteProduct(it) })
            is DeletionSuccessful -> TODO()
            else -> emptySet()
        }

        /**
         * Triggers a load request on entry and is also re-entered on Refresh.
         */
        data class Load(override val data: Data) : State
        /**
         * An idle state that issues no requests.
         */
        data class Show(override val data: Data) : State
        /**
         * Issues one CreateProduct request built from the current layout.
         */
        data class Create(override val data: Data) : State
        data class Update(override val data: Data) : State
        /**
         * Keeps the last Data so that a Refresh can reload from it.
         */
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State
        /**
         * Has no requests; the dialog reads isDeletionAllowed from Data.
         */
        data class ShowDeleteDialog(override val data: Data) : State
        /**
         * Issues DeleteProduct only when productId is set, and an empty set otherwise.
         */
        data class DeleteItem(override val data: Data) : State
        data class DeletionSuccessful(override val data: Data) : State

        /**
         * Parcelable so that the screen's data can be saved and restored. layout and copyLayout
         * both start as CmcdSectionLayout.None until a product or template arrives.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val productId: ProductId?,
            val layout: CmcdSectionLayout = CmcdSectionLayout.None,
            val copyLayout: CmcdSectionLayout = CmcdSectionLayout.None,
            val isDeletionAllowed: Boolean = false,
            val standardBottomSheetLayoutState: BottomSheetLayoutState<BottomSheetLayoutState.Sheet> =
                BottomSheetLayoutState(
                    false,
                    HasSaveButtonSheet.SaveButtonSheet
                )
        ) : Parcelable {

            /**
             * Enables the save sheet only when the layout differs from copyLayout and the
             * mandatory-parameter check passes. A passed layout is checked instead of the stored
             * one.
             */
            fun updateStandardBottomSheetLayoutState(
                layout: CmcdSectionLayout? = null
            ) = copy(
                standardBottomSheetLayoutState = standardBottomSheetLayoutState.copy(
                    hasChanges(layout) && mandatoryParameterSet(layout)
                )
            )

            /**
             * With no argument, the stored layout is compared against copyLayout.
             */
            private fun hasChanges(cmcdSectionLayout: CmcdSectionLayout? = null) =
                (cmcdSectionLayout ?: layout).findChanges(copyLayout)

            /**
             * Delegates to the layout's own mandatoryParameterSet extension.
             */
            private fun mandatoryParameterSet(cmcdSectionLayout: CmcdSectionLayout? = null) =
                (cmcdSectionLayout ?: layout).mandatoryParameterSet()
        }
    }

    sealed interface Event {

        /**
         * Outcomes of effects; each request produces exactly one of these.
         */
        sealed interface Data : Event {
            /**
             * The exception's message, or an empty string if it has none, becomes the error
             * message shown in ShowRequestError.
             */
            data class RequestError(val exception: Exception) : Data
            data class TemplateLoaded(val layout: CmcdSectionLayout) : Data
            /**
             * The loaded product supplies both the id and the layout.
             */
            data class ProductLoaded(val product: CdFirestopThirdPartyProduct) : Data
            /**
             * The new id is stored in Data, so later saves go through Update.
             */
            data class ProductCreated(val productId: ProductId) : Data

            object ProductUpdated : Data
            object ProductDeleted : Data
        }

        /**
         * User actions sent from the screen to reduce.
         */
        sealed interface Ui : Event {
            object Refresh : Ui
            /**
             * Carries one edited item, which is merged into the current layout.
             */
            data class UpdatedItem(val item: CmcdSectionItem) : Ui
            object Save : Ui
            object OpenDeleteDialog : Ui
            object CloseDeleteDialog : Ui
            object ConfirmDelete : Ui
        }
    }

    /**
     * Equatable, because requests() returns them in a Set.
     */
    sealed interface Request : Equatable {
        data class LoadTemplate(val siteId: SiteId) : Request
        data class LoadProduct(val productId: ProductId) : Request
        /**
         * productApprovalPdf is the string handed to bytesProvider; null means the product is
         * created without a PDF.
         */
        data class CreateProduct(
            val properties: CdFirestopCreateThirdPartyProductProperties,
            val productApprovalPdf: String?
        ) : Request

        /**
         * A non-null postAttachment is uploaded after the optional deletion and before the
         * property update.
         */
        data class UpdateProduct(
            val productId: ProductId,
            val properties: CdFirestopCreateThirdPartyProductProperties,
            val postAttachment: String?,
            val deleteRemoteAttachment: Boolean
        ) : Request

        /**
         * Built only when productId is non-null.
         */
        data class DeleteProduct(val productId: ProductId) : Request
    }
}
