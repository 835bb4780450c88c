/*
 * Runs the area list screen for one site as a state machine. Each State carries a Data snapshot,
 * reduce maps an Event to the next State, requests names the side effect a state needs, and
 * effects runs that Request against the repositories and emits Events back into reduce. The usual
 * path is Load, then LoadAreas, then AreasLoaded, then Show; searching and sorting go the same way
 * through FilterAreas and SortAreas. Deleting takes two steps: a click opens a confirmation, and
 * only a confirmed dialog in DeleteAreaConfirmation leads to DeleteArea and then a reload.
 * navigationAction tells the host when to push the area screen, go to root, or leave for login or
 * update.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.search
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.sort
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.switch
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

/**
 * Holds no state of its own; it only groups the screen's types and its effect runner.
 */
object CmAreasViewModel {

    /**
     * Every subtype exposes data, so any transition, including error and wrapper states, can carry
     * the screen contents forward.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request> {
        val data: Data
        /**
         * Only four states navigate. OpenConstructionSiteArea pushes the area screen in its Load
         * state with the clicked item's id, this screen's siteId and all three child states set to
         * null. GoToRoot, InvalidatedAccessToken and UpdateRequired leave the screen, and every
         * other state stays put.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Show, is Load, is FilterAreas, is SortAreas, is DeleteArea,
                is DeleteAreaConfirmation, is ShowSpotlights, is ShowRequestError,
                is AcceptDataProcessingAgreement, is ProcessingAgreementDenied,
                is CreateArea, is UpadateArea -> null
                is OpenConstructionSiteArea -> NavigationAction.Push(
                    screen = FcScreen.Area(
                        state = AreaViewModel.State.Load(
                            data = AreaViewModel.State.Data(
                                areaId = areaItem.id,
                                siteId = data.siteId,
                                assemblyProtocolState = AreaViewModel.State.Data.ChildState.AssemblyProtocolState(null),
                                sensorGatewayState = AreaViewModel.State.Data.ChildState.SensorGatewayState(null),
                                sensorDiscState = AreaViewModel.State.Data.ChildState.WasherState(null),
                            ),
                        ),
                    ),
                )
                is GoToRoot -> NavigationAction.GoToRoot
                is InvalidatedAccessToken -> navigateToLogin()
                is UpdateRequired -> navigateToUpdateRequired()
            }

        /**
         * ProcessingAgreementDenied is checked before the event. While it is current, every event
         * goes to onProcessingAgreementDeniedState with builders that accept the agreement by
         * wrapping the earlier state, return to that state, or go to root. In any other state the
         * event alone picks the result, except for dialog confirmation. InvalidatedAccessToken is
         * not wrapped twice, so its previousState stays the state before the first failure.
         * SearchTextUpdated sets firstTime only when the old search text was empty, for example on
         * the first typed letter after a clear.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { AcceptDataProcessingAgreement(previousState) },
                { previousState },
                { GoToRoot(data) })
            else -> when (event) {
                is CommonEvent -> onFischerConnectEvent(event, this, ::InvalidatedAccessToken, GoToRoot(data)) { Show(data) }
                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is RequestErrorEvent.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
                }

                is Event.Ui.SearchTextUpdated -> FilterAreas(data = data.copy(searchText = event.searchText), firstTime = data.searchText.value.isEmpty())
                // The sort mode is flipped here. SortAreas then requests a sort of the items
                // currently shown.
                Event.Ui.SortClicked -> SortAreas(data = data.copy(sortMode = data.sortMode.switch()))
                is Event.Ui.CreateArea -> CreateArea(data, event.payload)
                is Event.Data.AreaCreated -> Load(data)
                // Returning the same state issues no request and changes nothing on screen.
                Event.Ui.UndeletableAreaClicked -> this
                is Event.Ui.DeleteAreaClicked -> DeleteAreaConfirmation(data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing), event.item)
                is Event.Ui.AlertDialogEvent -> {
                    // The dialog is hidden on both outcomes, so it cannot reappear after the next
                    // state change.
                    val newData = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden)
                    when (event.event) {
                        // Aborting drops the pending item held by DeleteAreaConfirmation and
                        // returns to the plain list.
                        ConfirmationAlertDialogState.Event.Aborted -> Show(newData)
                        ConfirmationAlertDialogState.Event.Confirmed -> {
                            // Only DeleteAreaConfirmation carries the item to delete. A Confirmed
                            // event arriving in any other state just hides the dialog.
                            when (this) {
                                is DeleteAreaConfirmation -> {
                                    // The item is removed from areas before the server call, so
                                    // the list shrinks at once. The filter uses equality, so every
                                    // entry equal to the item goes. After the request succeeds,
                                    // AreaDeleted triggers a full reload.
                                    DeleteArea(
                                        data = newData.copy(
                                            areas = newData.areas.filter { currentItem -> currentItem != item },
                                        ),
                                        item = item,
                                    )
                                }

                                else -> Show(newData)
                            }
                        }
                    }
                }

                is Event.Data.AreasLoaded -> {
                    // A fresh load replaces site, role and areas. It also resets search text, sort
                    // mode and search results, so a search that was active before a delete or
                    // create is cleared. The scroll position is kept.
                    val newData = data.copy(
                        site = event.site,
                        siteRole = event.cmAreaList.siteRole,
                        areas = event.cmAreaList.areas,
                        searchText = SearchText.EMPTY,
                        sortMode = SortMode.Asc(),
                        searchItems = emptyList(),
                        scrollPosition = ScrollPosition.KeepPosition,
                    )
                    // All data has arrived, so the screen waits for user input and requests
                    // nothing.
                    Show(newData)
                }

                is Event.Data.SearchItemsLoaded -> {
                    // Search results are stored apart from areas, so the full list stays intact
                    // for the next filter. The view jumps to the top of the new results.
                    val newData = data.copy(searchItems = event.items, scrollPosition = ScrollPosition.FirstPosition)
                    Show(newData)
                }

                is Event.Data.SortedItemsLoaded -> {
                    // The sorted list is written back through copyCurrentItems, and the scroll
                    // position is reset so the start of the new order is visible.
                    val newData = data.copyCurrentItems(event.items).copy(scrollPosition = ScrollPosition.FirstPosition)
                    Show(newData)
                }

                // A reload refetches the list from the repository instead of trusting the local
                // removal. It is also reached after an update without a name, because effects
                // emits AreaDeleted in that case.
                Event.Data.AreaDeleted -> Load(data.copy(scrollPosition = ScrollPosition.KeepPosition))

                is Event.Ui.UpdateArea -> UpadateArea(data, event.areaId, event.payload)
                is Event.Data.AreaUpdated -> Show(
                    data.copy(
                        areas = data.areas.map { currentItem ->
                            if (currentItem.id == event.areaId) {
                                // Only the name of the matching area is patched locally. No reload
                                // happens, and the other fields keep their current values.
                                currentItem.copy(name = event.name)
                            } else {
                                // Areas with any other id are passed through unchanged.
                                currentItem
                            }
                        },
                    ),
                )

                is Event.Ui.OpenArea -> OpenConstructionSiteArea(data, event.areaItem)
                // The spotlight overlay is a separate state with the same data, so closing it
                // restores Show without a reload.
                Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                // Leaves the spotlight overlay and returns to the plain list with the same data.
                Event.Ui.CloseSpotlights -> Show(data)
            }
        }

        /**
         * Each state asks for at most one request; setOfNotNull turns the null branch into an
         * empty set. Filtering always searches the full areas list, while sorting works on
         * currentItems, so a sort applies to whatever list is shown.
         */
        override fun requests(): Set<Request> = setOfNotNull<Request>(
            when (this) {
                is Load -> Request.LoadAreas(data.siteId)
                is FilterAreas -> Request.FilterItems(data.searchText, data.areas)
                is SortAreas -> Request.SortItems(data.sortMode, data.currentItems())
                is DeleteArea -> Request.DeleteItem(item.id)
                is CreateArea -> Request.CreateArea(data.siteId, payload)
                is UpadateArea -> Request.UpdateArea(areaId, payload)
                is AcceptDataProcessingAgreement -> MonitoringRequest.AcceptProcessingAgreement
                is DeleteAreaConfirmation,
                is OpenConstructionSiteArea,
                is Show,
                is ShowRequestError,
                is GoToRoot,
                is InvalidatedAccessToken,
                is UpdateRequired,
                is ShowSpotlights,
                is ProcessingAgreementDenied,
                -> null
            },
        )

        /**
         * Parcelable, so the snapshot can be saved and restored with the screen. Only siteId and
         * name have no default. site and siteRole arrive with the first AreasLoaded.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val site: CmcdSite? = null,
            val name: Name,
            val siteRole: CmcdSiteRole = CmcdSiteRole.FALLBACK,
            val areas: List<CmAreaListItem> = emptyList(),
            val searchText: SearchText = SearchText.EMPTY,
            val sortMode: SortMode = SortMode.Asc(false),
            val searchItems: List<CmAreaListItem> = emptyList(),
            val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
            val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
        ) : Equatable, Parcelable

        /**
         * Wraps the state that was current when the agreement was denied and reuses its data, so
         * the screen can return to it after acceptance.
         */
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data: Data = previousState.data
        }

        /**
         * Stays current until effects reports AreaCreated, which leads to a reload so the new area
         * appears.
         */
        data class CreateArea(override val data: Data, val payload: CmcdAreaPayload) : State

        /**
         * data already lacks the deleted item; item is kept only to build the DeleteItem request.
         */
        data class DeleteArea(override val data: Data, val item: CmAreaListItem) : State

        /**
         * Holds the item until the dialog answers; the confirmed branch in reduce reads it from
         * here.
         */
        data class DeleteAreaConfirmation(override val data: Data, val item: CmAreaListItem) : State

        /**
         * firstTime defaults to true; reduce passes whether the search text was empty before this
         * change.
         */
        data class FilterAreas(override val data: Data, val firstTime: Boolean = true) : State

        data class GoToRoot(override val data: Data) : State

        /**
         * Keeps the state before the token failure, so repeated failures leave the first saved
         * state in place.
         */
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data = previousState.data
        }

        data class Load(override val data: Data) : State

        /**
         * Exists only to emit the push navigation; it requests nothing itself.
         */
        data class OpenConstructionSiteArea(override val data: Data, val areaItem: CmAreaListItem) : State

        /**
         * Handled apart from every other state at the top of reduce, with previousState as the way
         * back.
         */
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data = previousState.data
        }

        data class Show(override val data: Data) : State

        /**
         * Keeps data, so the list stays available beside the error content built from the failing
         * exception.
         */
        data class ShowRequestError(override val data: Data, val requestError: RequestErrorContent.SimpleRequestError) : State

        data class ShowSpotlights(override val data: Data) : State

        data class SortAreas(override val data: Data) : State

        /**
         * Holds the target id and payload until effects answers with AreaUpdated, or with
         * AreaDeleted when the payload has no name.
         */
        data class UpadateArea(override val data: Data, val areaId: AreaId, val payload: CmcdAreaPayload) : State

        data class UpdateRequired(override val data: Data) : State
    }

    /**
     * Ui events come from user actions, and Data events come from effects as results of requests.
     */
    sealed interface Event {
        /**
         * Only AreasLoaded is typed as Data. The other events nested here implement Event
         * directly, and reduce matches each by its own class.
         */
        sealed interface Data : Event {
            data class AreasLoaded(val site: CmcdSite, val cmAreaList: CmAreaList) : Data
            data class SearchItemsLoaded(val items: List<CmAreaListItem>) : Event
            data class SortedItemsLoaded(val items: List<CmAreaListItem>) : Event
            object AreaDeleted : Event
            data class AreaCreated(val areaId: AreaId) : Event
            data class AreaUpdated(val areaId: AreaId, val name: Name) : Event
        }

        sealed interface Ui : Event {
            data class SearchTextUpdated(val searchText: SearchText) : Ui
            object SortClicked : Ui
            data class CreateArea(val payload: CmcdAreaPayload) : Ui
            object UndeletableAreaClicked : Ui
            data class DeleteAreaClicked(val item: CmAreaListItem) : Ui
            data class AlertDialogEvent(val event: ConfirmationAlertDialogState.Event) : Ui
            data class UpdateArea(val areaId: AreaId, val payload: CmcdAreaPayload) : Ui
            data class OpenArea(val areaItem: CmAreaListItem) : Ui
            object QuestionMarkMenuIconPressed : Ui
            object CloseSpotlights : Ui
        }
    }

    /**
     * Each request carries every value effects needs, so effects never reads screen state.
     */
    sealed interface Request : Equatable {
        data class LoadAreas(val siteId: SiteId) : Request
        data class FilterItems(val searchText: SearchText, val items: List<CmAreaListItem>) : Request
        data class SortItems(val sortMode: SortMode, val items: List<CmAreaListItem>) : Request
        data class DeleteItem(val areaId: AreaId) : Request
        data class CreateArea(val siteId: SiteId, val payload: CmcdAreaPayload) : Request
        data class UpdateArea(val areaId: AreaId, val payload: CmcdAreaPayload) : Request
    }

    /**
     * Any throwable from a repository is turned into an event by Error::factory, so the flow
     * never fails. reduce then maps that event to an error state.
     */
    fun effects(
        request: Request,
        firebaseFischerConfig: FirebaseFischerConfig,
        cmSitesRepository: CmSitesRepository,
        areasRepository: CmAreasRepository,
        cmcdAreasRepository: CmcdAreasRepository,
    ): InfallibleFlow<Event> = infallibleFlow(onError = Error.Companion::factory) {
        // Each request emits one event on success. MonitoringRequest.AcceptProcessingAgreement is
        // handled even though it is not a Request subtype, and any other request emits nothing.
        when (request) {
            is Request.LoadAreas -> emit(
                Event.Data.AreasLoaded(
                    site = cmSitesRepository.site(request.siteId.value),
                    cmAreaList = areasRepository.areas(request.siteId.value),
                ),
            )

            is Request.FilterItems -> emit(Event.Data.SearchItemsLoaded(search(request.searchText.value, request.items)))

            is Request.SortItems -> emit(Event.Data.SortedItemsLoaded(sort(request.sortMode, request.items)))

            is Request.DeleteItem -> {
                // The event is emitted only after deleteArea returns. If it throws, the error
                // factory's event replaces AreaDeleted, so no reload happens.
                cmcdAreasRepository.deleteArea(request.areaId.value, CMCDContext.CM)
                emit(Event.Data.AreaDeleted)
            }

            is Request.CreateArea -> emit(Event.Data.AreaCreated(cmcdAreasRepository.createArea(request.siteId.value, request.payload, CMCDContext.CM).areaId))

            is Request.UpdateArea -> {
                // The update must finish before any event is emitted, so a failure never shows a
                // name the server did not accept.
                cmcdAreasRepository.updateArea(request.areaId.value, request.payload, CMCDContext.CM)
                // The new name comes from the request payload, not from the repository's response.
                // A payload without a name triggers a reload of the areas instead.
                val name = request.payload.name
                emit(if (name != null) Event.Data.AreaUpdated(request.areaId, name) else Event.Data.AreaDeleted)
            }

            is MonitoringRequest.AcceptProcessingAgreement -> emit(request.acceptProcessingAgreement())

            else -> Unit
        }
    }
}
