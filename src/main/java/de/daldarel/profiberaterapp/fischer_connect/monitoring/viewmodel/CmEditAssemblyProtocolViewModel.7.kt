package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import android.os.Parcelable
import arrow.core.Either
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.ListCmcdPageToProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolCreatePayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolUpdatePayload
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * Groups the state machine for editing an assembly protocol. Each state carries the protocol Data
 * and is moved on by events.
 */
object CmEditAssemblyProtocolViewModel {

    /**
     * Every state can be written to a Parcel. reduce picks the next state, requests lists the side
     * effects to start, and navigationAction says whether to leave the screen.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        // Rows of the first table item with the id "tableView", searched page by page and section by section.
        private fun findTableRows(pages: List<CmcdPage>): List<Map<String, String>>? {
            // firstNotNullOfOrNull stops at the first page whose sections hold a match, so later
            // pages are never searched. With no pages, no sections or no "tableView" item, the
            // result is null.
            val item = pages
                .firstNotNullOfOrNull { page ->
                    page.sections.firstNotNullOfOrNull { section ->
                        section.items.filterIsInstance<CmcdSectionItem.CdTableItem>()
                            .find { item -> item.id == "tableView" }
                    }
                }
            // This is null when no matching item exists or when that item has no rows. The
            // payloads then carry null rows, not an empty list.
            return item?.dataTableRows
        }

        /**
         * Only Close navigates, and it goes back. Every other state stays on screen. Because the
         * when covers the sealed states without an else, a new state will not compile until it is
         * listed here.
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
         * Each state yields at most one request. A state with no side effect, or one that lacks
         * the id its request needs, yields the empty set.
         */
        override fun requests(): Set<Request> {
            // Binding the receiver to a val lets each branch use the subclass's own properties,
            // such as media, index, item and pictureUri.
            return when (val state = this) {
                is Load -> when {
                    // protocolId wins over protocolKind. With an id, the stored protocol is
                    // loaded. With neither value set, no request is made and the state stays Load
                    // until an event arrives.
                    state.data.protocolId != null -> Request.LoadProtocol(protocolId = state.data.protocolId!!)
                    // Without an id, the template for the protocol kind is loaded, together with
                    // the product info.
                    state.data.protocolKind != null -> Request.LoadTemplate(
                        protocolKind = state.data.protocolKind!!,
                        productInfo = state.data.product,
                    )
                    else -> null
                }
                is LoadSignatures -> when {
                    // The order matches Load. With no id, this falls back to loading the template
                    // rather than signatures.
                    state.data.protocolId != null -> Request.LoadSignatures(protocolId = state.data.protocolId!!)
                    state.data.protocolKind != null -> Request.LoadTemplate(
                        protocolKind = state.data.protocolKind!!,
                        productInfo = state.data.product
                    )
                    else -> null
                }
                is SaveChanges -> {
                    // Updating needs an existing id, so no request is made without one. Missing
                    // layout or pages give empty properties but null table rows.
                    state.data.protocolId?.let { id ->
                        Request.SaveChanges(protocolId = id, payload = CdAssemblyProtocolUpdatePayload(
                            location = state.data.planLocation,
                            properties = state.data.layout?.pages?.let { ListCmcdPageToProperties(it) } ?: emptyList(),
                            dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                        ))
                    }
                }
                is CloseProtocolAndSaveIfChanged -> {
                    // Right means an existing protocol: its id is paired with an update payload
                    // when hasChanges() is true, or with null when nothing changed. Left means a
                    // new protocol: areaId is paired with a create payload that is always built.
                    // In that case protocolKind must be set, or the !! throws a
                    // NullPointerException.
                    val protocol = state.data.protocolId?.let { Either.Right(Pair(it, if(state.data.hasChanges()) CdAssemblyProtocolUpdatePayload(
                        location = state.data.planLocation,
                        properties = state.data.layout?.pages?.let { ListCmcdPageToProperties(it) } ?: emptyList(),
                        dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                    ) else null)) } ?: Either.Left(
                        Pair( state.data.areaId,
                            CdAssemblyProtocolCreatePayload(
                                protocolKind = state.data.protocolKind!!,
                                unitSystem = state.data.unitSystem,
                                temperatureUnit = state.data.temperatureUnit,
                                location = state.data.planLocation,
                                properties = state.data.layout?.pages?.let { ListCmcdPageToProperties(it) } ?: emptyList(),
                                dataTableRows = state.data.layout?.pages?.let { findTableRows(it) },
                            )
                        )
                    )
                    // Unlike the other branches, this one always emits exactly one request. Left
                    // or Right decides whether the protocol is created, updated or closed
                    // unchanged.
                    Request.CloseProtocolAndSaveIfChanged(protocol = protocol)
                }
                is OpenMediaGallery -> Request.OpenMediaGallery(
                    media = state.media,
                    index = state.index,
                )
                is DeletePictureConfirmed -> {
                    // Picture deletion and addition all need a protocolId. Without one, no request
                    // is sent and the state does not change by itself.
                    state.data.protocolId?.let { id ->
                        Request.DeletePictureConfirmed(
                            protocolId = id,
                            item = state.item,
                        )
                    }
                }
                is DeletePicturesConfirmed -> {
                    // The state's index is sent as pictureList.
                    state.data.protocolId?.let { id ->
                        Request.DeletePicturesConfirmed(
                            protocolId = id,
                            item = state.item,
                            pictureList = state.index,
                        )
                    }
                }
                is AddPicture -> {
                    // This needs the protocolId, as for deletion; the picked pictureUri is
                    // forwarded as is.
                    state.data.protocolId?.let { id ->
                        Request.AddPicture(
                            protocolId = id,
                            item = state.item,
                            pictureUri = state.pictureUri,
                        )
                    }
                }
                is AddPictures -> {
                    // This needs the protocolId, like the single-picture case; pictureUri is
                    // forwarded under the same name.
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
         * Events that do not apply to the current state return that state unchanged. Each branch
         * lists every event without an else, so a new Event subtype will not compile until every
         * state handles it. Load, LoadSignatures and both delete-confirmed states go to Edit on
         * Loaded and to ShowRequestError on LoadingFailed. SaveChanges leaves only on SaveFailed;
         * Saved keeps it as it is.
         */
        override fun reduce(event: Event): State =
            when (val state = this) {
                is AddPicture -> TODO()
                is AddPictures -> TODO()
                is DeletePictureConfirmed -> when (event) {
                    is Event.Loaded -> Edit(state.data)
                    is Event.LoadingFailed -> ShowRequestError(state.data, event.exception)
                    is Event.Saved,
                    is Event.Closed,
                    is Event.SaveFailed,
                    is Event.CloseFailed,
                    is Event.OpenMediaGallery,
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.RequestAddPictures,
                    is Event.RequestAddPicture,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.SaveChanges,
                    Event.RequestClose -> state
                }
                is DeletePicturesConfirmed -> when (event) {
                    is Event.Loaded -> Edit(state.data)
                    is Event.LoadingFailed -> ShowRequestError(state.data, event.exception)
                    is Event.Saved,
                    is Event.Closed,
                    is Event.SaveFailed,
                    is Event.CloseFailed,
                    is Event.OpenMediaGallery,
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.SaveChanges,
                    Event.RequestClose -> state
                }
                is Load -> when (event) {
                    is Event.Loaded -> Edit(state.data)
                    is Event.Saved -> state
                    is Event.Closed -> state
                    is Event.LoadingFailed -> ShowRequestError(state.data, event.exception)
                    is Event.SaveFailed -> state
                    is Event.CloseFailed -> state
                    is Event.OpenMediaGallery,
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.SaveChanges,
                    Event.RequestClose -> state
                }
                is LoadSignatures -> when (event) {
                    is Event.Loaded -> Edit(state.data)
                    is Event.LoadingFailed -> ShowRequestError(state.data, event.exception)
                    is Event.Saved,
                    is Event.Closed,
                    is Event.SaveFailed,
                    is Event.CloseFailed,
                    is Event.OpenMediaGallery,
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.SaveChanges,
                    Event.RequestClose -> state
                }
                is Edit -> when (event) {
                    is Event.CloseProtocol -> SaveChanges(state.data)
                    is Event.SaveChangesClicked -> SaveChanges(state.data)
                    is Event.DeletePictureRequested -> DeletePictureRequest(state.data, event.item)
                    is Event.DeletePicturesRequested -> DeletePicturesRequest(state.data, event.item, event.index)
                    is Event.RequestAddPicture -> RequestAddPicture(state.data, event.item)
                    is Event.RequestAddPictures -> RequestAddPictures(state.data, event.item)
                    is Event.AddPicture -> AddPicture(state.data, event.item, event.pictureUri)
                    is Event.AddPictures -> AddPictures(state.data, event.item, event.pictureUri)
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.OpenMediaGallery,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.SaveFailed,
                    is Event.SaveChanges,
                    is Event.Saved -> state

                    // Back from Edit opens a confirmation state instead of closing. In that state,
                    // SaveChangesClicked or CloseProtocol leads to Close. CloseProtocol sent from
                    // Edit itself leads to SaveChanges instead.
                    Event.RequestClose -> SaveChangesDialog(state.data)

                }
                is EditMarker -> when (event) {
                    is Event.CloseProtocol -> SaveChanges(state.data)
                    is Event.SaveChangesClicked -> SaveChanges(state.data)
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    Event.RequestClose,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.OpenMediaGallery,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.SaveFailed,
                    is Event.RequestAddPictures,
                    is Event.RequestAddPicture,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.SaveChanges,
                    is Event.Saved -> state
                }
                is Close -> when (event) {
                    is Event.Closed -> state // finish is handled by NavigationAction
                    is Event.CloseFailed -> ShowRequestError(state.data, event.exception)
                    is Event.CloseProtocol,
                    is Event.Saved,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.SaveChanges,
                    is Event.SaveFailed,
                    Event.RequestClose,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.OpenMediaGallery,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.SaveChangesClicked -> state
                }
                is SaveChanges -> when (event) {
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol,
                    is Event.OpenMediaGallery,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.Saved,
                    is Event.SaveChanges,
                    Event.RequestClose -> state
                    is Event.SaveFailed -> ShowRequestError(state.data, event.exception)
                }
                is CloseProtocolAndSaveIfChanged -> when (event) {
                    // A repeated close request is ignored while this state is active. Only
                    // SaveChangesClicked leaves it, to SaveChanges. Closed and CloseFailed also
                    // leave the state unchanged here.
                    Event.RequestClose -> state
                    is Event.SaveChangesClicked -> SaveChanges(state.data)
                    is Event.Loaded,
                    is Event.Saved,
                    is Event.Closed,
                    is Event.SaveFailed,
                    is Event.OpenMediaGallery,
                    is Event.CloseProtocol,
                    is Event.LoadingFailed,
                    is Event.CloseFailed,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.RequestAddPicture,
                    is Event.SaveChanges,
                    is Event.RequestAddPictures -> state
                }
                is SaveChangesDialog -> when (event) {
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.OpenMediaGallery,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.Saved,
                    Event.RequestClose,
                    is Event.RequestAddPicture,
                    is Event.SaveChanges,
                    is Event.RequestAddPictures,
                    is Event.SaveFailed -> state
                    is Event.SaveChangesClicked,
                    is Event.CloseProtocol -> Close(state.data)
                }
                is DeletePictureRequest -> when (event) {
                    is Event.DeletePictureConfirmed -> DeletePictureConfirmed(state.data, event.item)
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesConfirmed,
                    is Event.CloseProtocol,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.Saved,
                    is Event.SaveFailed,
                    is Event.OpenMediaGallery,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    Event.RequestClose,
                    is Event.RequestAddPicture,
                    is Event.RequestAddPictures,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked -> state
                }
                is DeletePicturesRequest -> when (event) {
                    is Event.DeletePicturesConfirmed -> DeletePicturesConfirmed(state.data, event.item, event.index)
                    is Event.RequestAddPicture,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.RequestAddPictures,
                    is Event.CloseProtocol,
                    is Event.CloseFailed,
                    is Event.OpenMediaGallery,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.Saved, Event.RequestClose,
                    is Event.SaveFailed, is Event.SaveChanges,
                    is Event.SaveChangesClicked -> state
                }
                is ShowOrDeletePictureRequest -> when (event) {
                    is Event.DeletePictureRequested -> DeletePictureRequest(state.data, event.item)
                    // Back is ignored while this picture prompt is shown. Only
                    // DeletePictureRequested moves on, to the delete confirmation.
                    Event.RequestClose ->  state
                    is Event.RequestAddPicture,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.CloseProtocol,
                    is Event.Loaded,
                    is Event.RequestAddPictures,
                    is Event.LoadingFailed,
                    is Event.CloseFailed,
                    is Event.Closed,
                    is Event.Saved,
                    is Event.OpenMediaGallery,
                    is Event.SaveFailed,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked -> state
                }
                is RequestAddPicture -> when (event) {
                    is Event.AddPicture -> AddPicture(state.data, event.item, event.pictureUri)
                    is Event.Loaded,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.OpenMediaGallery,
                    is Event.RequestAddPictures,
                    is Event.DeletePicturesConfirmed,
                    is Event.LoadingFailed,
                    is Event.CloseProtocol,
                    is Event.Closed,
                    is Event.CloseFailed,
                    Event.RequestClose,
                    is Event.AddPictures,
                    is Event.Saved,
                    is Event.SaveFailed,
                    is Event.RequestAddPicture,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked -> state
                }
                is RequestAddPictures -> when (event) {
                    is Event.AddPicture,
                    is Event.RequestAddPicture,
                    is Event.Loaded,
                    is Event.RequestAddPictures,
                    is Event.LoadingFailed,
                    is Event.CloseProtocol,
                    is Event.CloseFailed,
                    is Event.AddPictures,
                    is Event.OpenMediaGallery,
                    is Event.DeletePicturesRequested,
                    is Event.DeletePictureRequested,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    Event.RequestClose,
                    is Event.SaveFailed,
                    is Event.Saved,
                    is Event.Closed,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked -> state
                }
                is ShowOrDeletePicturesRequest -> when(event) {
                    is Event.DeletePictureConfirmed,
                    is Event.RequestAddPicture,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.OpenMediaGallery,
                    is Event.RequestAddPictures,
                    is Event.LoadingFailed,
                    is Event.CloseFailed,
                    is Event.Closed,
                    is Event.DeletePictureRequested,
                    is Event.Loaded,
                    is Event.CloseProtocol,
                    is Event.Saved,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePicturesRequested,
                    Event.RequestClose,
                    is Event.SaveFailed,
                    is Event.SaveChanges -> state
                    is Event.SaveChangesClicked -> state
                }
                is ShowRequestError -> when (event) {
                    is Event.RequestAddPicture,
                    is Event.DeletePictureRequested,
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.CloseProtocol,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.DeletePicturesRequested,
                    is Event.RequestAddPictures,
                    is Event.Loaded,
                    is Event.LoadingFailed,
                    is Event.Closed,
                    is Event.CloseFailed,
                    is Event.Saved,
                    is Event.OpenMediaGallery,
                    is Event.SaveFailed,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked,
                    Event.RequestClose -> state
                }
                is OpenMediaGallery -> when (event) {
                    is Event.AddPicture,
                    is Event.AddPictures,
                    is Event.Loaded,
                    is Event.DeletePictureConfirmed,
                    is Event.DeletePicturesConfirmed,
                    is Event.LoadingFailed,
                    is Event.DeletePictureRequested,
                    is Event.DeletePicturesRequested,
                    is Event.Closed,
                    is Event.OpenMediaGallery,
                    is Event.RequestAddPictures,
                    is Event.RequestAddPicture,
                    is Event.CloseFailed,
                    is Event.CloseProtocol,
                    is Event.Saved,
                    is Event.SaveFailed,
                    is Event.SaveChanges,
                    is Event.SaveChangesClicked,
                    Event.RequestClose -> state
                }
            }

        /**
         * Every state holds the full Data, so each transition builds the next state from
         * state.data and nothing is lost between states.
         */
        val data: Data

        /**
         * Parcelize writes the constructor properties, so data and item must be types it can put
         * into a Parcel.
         */
        @Parcelize
        data class DeletePictureConfirmed(
            override val data: Data,
            val item: CmcdSectionItem.CdPictureItem
        ) : State, Parcelable

    }

}
