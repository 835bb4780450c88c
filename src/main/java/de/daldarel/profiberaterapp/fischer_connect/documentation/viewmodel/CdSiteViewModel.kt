/*
 * Drives the construction-site screen as a state machine: reduce turns the current State and an
 * Event into a new State, and each State states what side work it needs (requests) and what screen
 * change it causes (navigationAction). Screen data lives in the Parcelable Data record that every
 * State carries, so changing state never loses the site, the area list, the search text or the
 * dialog flags. A typical loop goes from LoadContent to Request.Areas. Then effects answers with
 * ContentLoaded, and reduce lands in Show. Create, duplicate, delete and mark-floor end in
 * LoadContent, so the list is fetched again, and failures come back as Error events that lead to
 * error, login, update or agreement states.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.toScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdAreas
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaList
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.exception.DataNotFoundException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.parcelize.Parcelize

/**
 * Picks the list the screen shows. It returns the loaded areas while the search text is empty, and
 * searchItems otherwise. For example, with searchText "" the full areas list is returned. As soon
 * as one character is typed, the result switches to searchItems, whatever areas holds.
 */
fun CdSiteViewModel.State.Data.currentItems(): List<CdAreaListItem> = if (searchText.value.isEmpty()) areas else searchItems

/**
 * Groups State, Event, Request and effects of this screen. It keeps no state of its own.
 */
object CdSiteViewModel {
    /**
     * Every variant carries Data, and reduce is the only way to move between variants. requests
     * and navigationAction are read off the current variant, so the variant alone decides which
     * server work or screen change is due.
     */
    sealed interface State : FeedbackSystemState<State, Event, Request> {

        val data: Data

        /**
         * Snapshot of the screen that is copied from state to state. Only siteId is required, so a
         * fresh Data has no site and an empty list until ContentLoaded fills site, areas and user.
         * The delete dialog and the mark-floor dialog have separate flags, so each can be shown
         * and hidden on its own.
         */
        @Parcelize
        data class Data(
            val siteId: SiteId,
            val site: CmcdSite? = null,
            val areas: List<CdAreaListItem> = emptyList(),
            val searchText: SearchText = SearchText.EMPTY,
            val siteSearchResult: CdGlobalSearchResult? = null,
            val searchItems: List<CdAreaListItem> = emptyList(),
            val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
            val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            val markFloorAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            val user: UserWsDTO? = null,
        ) : Equatable, Parcelable

        /**
         * Short-lived state whose purpose is its navigationAction, which opens the tapped area.
         */
        data class OpenConstructionSiteArea(
            override val data: Data,
            val areaItem: CdAreaListItem,
        ) : State

        data class OpenTransferBuilding(
            override val data: Data,
            val user: UserWsDTO,
        ) : State

        data class OpenThirdPartyProducts(
            override val data: Data,
        ) : State

        data class AddConstructionSiteArea(
            override val data: Data,
        ) : State

        data class DeleteArea(
            override val data: Data,
            val item: CdAreaListItem,
        ) : State

        data class DeleteAreaConfirmation(
            override val data: Data,
            val item: CdAreaListItem,
        ) : State

        data class MarkFloor(
            override val data: Data,
            val item: CdAreaListItem,
        ) : State

        data class MarkFloorConfirm(
            override val data: Data,
            val item: CdAreaListItem,
        ) : State

        /**
         * Holds the duplication settings until requests turns them into Request.CreateDuplicate.
         */
        data class CreateDuplicates(
            override val data: Data,
            val createDuplicateProps: CreateDuplicateProps<AreaId>,
        ) : State

        data class CreateArea(
            override val data: Data,
            val cmcdAreaPayload: CmcdAreaPayload,
        ) : State

        /**
         * Entered after each change that alters the area list. Its request reloads the site and
         * its areas.
         */
        data class LoadContent(
            override val data: Data,
        ) : State

        /**
         * Entered for each non-empty search text. Its request carries the text stored in data.
         */
        data class PerformSiteSearch(
            override val data: Data,
        ) : State

        data class UpdateArea(
            override val data: Data,
            val areaId: AreaId,
            val payload: CmcdAreaPayload,
        ) : State

        data class Show(
            override val data: Data,
        ) : State

        data class OpenSearchResultItem(
            override val data: Data,
            val item: CdGlobalSearchResultItem,
        ) : State

        data class ShowSpotlights(
            override val data: Data,
        ) : State

        /**
         * Wraps the state that was active before, so its data survives the agreement flow and the
         * helper in reduce can return to it.
         */
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {
            override val data: Data = previousState.data
        }

        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {
            override val data: Data = previousState.data
        }

        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * Keeps the prior state, so that a second token error can return to it.
         */
        data class InvalidatedAccessToken(
            val previousState: State,
        ) : State {
            override val data = previousState.data
        }

        data class UpdateRequired(
            override val data: Data,
        ) : State

        data class GoToRoot(
            override val data: Data,
        ) : State

        /**
         * Only the open states, the token and update states and GoToRoot leave the screen; the
         * states listed first stay put. Opening an area or the transfer building pushes a screen
         * only after the site has loaded. While data.site is still null, both yield null and
         * nothing happens.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is AcceptDataProcessingAgreement,
                is CreateArea,
                is CreateDuplicates,
                is DeleteArea,
                is DeleteAreaConfirmation,
                is LoadContent,
                is MarkFloor,
                is MarkFloorConfirm,
                is PerformSiteSearch,
                is ProcessingAgreementDenied,
                is Show,
                is ShowRequestError,
                is ShowSpotlights,
                is UpdateArea,
                // these states stay on the current screen
                -> null

                is AddConstructionSiteArea -> TODO()

                is OpenConstructionSiteArea -> {
                    val site = data.site
                    if (site != null) {
                        // The area screen starts in its Load state, with ids and names taken from
                        // the loaded site and the tapped item. siteRole falls back to
                        // CmcdSiteRole.FALLBACK when the site has none.
                        NavigationAction.Push(
                            screen = Screens.CdArea(
                                state = CdAreaViewModel.State.Load(
                                    data = CdAreaViewModel.State.Data(
                                        siteId = data.siteId,
                                        siteName = site.name,
                                        areaId = areaItem.id,
                                        siteRole = data.site?.siteRole ?: CmcdSiteRole.FALLBACK,
                                        name = areaItem.name,
                                        planId = areaItem.planId,
                                    ),
                                ),
                            ),
                        )
                    } else {
                        null
                    }
                }

                is OpenTransferBuilding -> {
                    // Hands the loaded site and the user carried by this state to the transfer
                    // screen. Without a site, let yields null and nothing is pushed.
                    data.site?.let {
                        NavigationAction.Push(
                            screen = Screens.TransferBuilding(
                                TransferBuildingViewModel.State.Data(
                                    site = it,
                                    user = user,
                                )
                            )
                        )
                    }
                }

                is OpenThirdPartyProducts -> {
                    // Only the site id is passed on, so this works even before the site has
                    // loaded.
                    NavigationAction.Push(
                        screen = Screens.ThirdPartyProducts(
                            data = ThirdPartyProductsViewModel.State.Data(
                                data.siteId,
                            ),
                        ),
                    )
                }

                is OpenSearchResultItem -> {
                    // The target screen is derived from the search hit by toScreen.
                    NavigationAction.Push(
                        screen = item.toScreen(),
                    )
                }

                is InvalidatedAccessToken -> navigateToLogin()

                is UpdateRequired -> navigateToUpdateRequired()

                is GoToRoot -> NavigationAction.GoToRoot
            }

        /**
         * Pure transition: it builds a new State from this one and the event, copying data and
         * changing only the fields the event touches. Server work happens later, through requests
         * of the new state. ProcessingAgreementDenied is checked first, so every event in that
         * state goes to the agreement helper instead of the table below.
         */
        override fun reduce(event: Event): State {
            return if (this is ProcessingAgreementDenied) {
                // The helper is given three ways out: accept the agreement with the remembered
                // state, go to the root, or return to the remembered state.
                onProcessingAgreementDeniedState(
                    event,
                    { AcceptDataProcessingAgreement(previousState) },
                    { GoToRoot(data) },
                    { previousState },
                )
            } else {
                when (event) {
                    is CommonDocumentationEvent -> {
                        // Shared documentation events go to the helper. It is given a content
                        // reload, a jump to the root, and a reload again as possible results.
                        event.onConstructionDocumentationEvent(
                            this,
                            { LoadContent(it.data) },
                            GoToRoot(data),
                            { LoadContent(it.data) },
                        )
                    }

                    is Error -> {
                        // Error events never navigate by themselves. Each becomes a state whose
                        // navigationAction or content reports the problem.
                        when (event) {
                            is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                            is Error.UpdateRequired -> UpdateRequired(data)
                            is Error.InvalidatedAccessToken -> {
                                /**
                                 * A repeated report while already in InvalidatedAccessToken returns to the
                                 * previous state; the first report already navigates to the Login screen.
                                 */
                                (this as? InvalidatedAccessToken)?.previousState
                                    ?: InvalidatedAccessToken(this)
                            }

                            is RequestErrorEvent.RequestError -> {
                                // A DataNotFoundException is not shown as an error. The screen
                                // goes back to Show with the search result set to None. Any other
                                // exception becomes ShowRequestError, carrying the exception.
                                when (event.exception) {
                                    is DataNotFoundException -> {
                                        // reset the search result when no data was found
                                        Show(data.copy(siteSearchResult = CdGlobalSearchResult.None))
                                    }
                                    else -> {
                                        ShowRequestError(
                                            data = data,
                                            requestError = RequestErrorContent.SimpleRequestError(
                                                exception = event.exception,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                    }

                    is Event.Ui.SearchTextUpdated -> {
                        // Empty text returns to Show without any request and keeps the last
                        // siteSearchResult. Any other text starts a search. Example: typing "b"
                        // gives PerformSiteSearch, whose request sends the siteId and "b".
                        // SiteSearchPerformed then leads back to Show with the result.
                        if (event.searchText.value.isEmpty()) {
                            Show(
                                data = data.copy(searchText = event.searchText),
                            )
                        } else {
                            PerformSiteSearch(
                                data = data.copy(searchText = event.searchText),
                            )
                        }
                    }

                    is Event.Data.SiteSearchPerformed -> {
                        Show(
                            data = data.copy(siteSearchResult = event.siteSearchResult),
                        )
                    }

                    is Event.Ui.AddAreaClicked -> {
                        AddConstructionSiteArea(data)
                    }

                    is Event.Ui.UndeletableAreaClicked -> {
                        // The click leaves the state unchanged and opens no dialog.
                        this
                    }

                    is Event.Ui.DeleteArea -> {
                        // Shows the delete dialog and remembers the item. Nothing is deleted until
                        // the dialog reports Confirmed.
                        DeleteAreaConfirmation(
                            data = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing),
                            item = event.item,
                        )
                    }

                    is Event.Ui.AlertDialogEvent -> {
                        // The dialog is hidden for every outcome. The shadowing data below is that
                        // hidden copy, so no resulting state shows the dialog again.
                        data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden)
                            .let { data ->
                                when (event.event) {
                                    ConfirmationAlertDialogState.Event.Aborted -> {
                                        Show(data)
                                    }

                                    ConfirmationAlertDialogState.Event.Confirmed -> {
                                        // Confirmed has an effect only in DeleteAreaConfirmation,
                                        // where item is that state's remembered area. In any other
                                        // state it just returns to Show.
                                        when (this) {
                                            is DeleteAreaConfirmation -> {
                                                // The area is removed from the local list at once,
                                                // matched by equality, and DeleteArea then sends the
                                                // server delete. AreaDeleted later reloads the list.
                                                DeleteArea(
                                                    data = data.copy(
                                                        areas = data.areas.filter { it != item },
                                                    ),
                                                    item = item,
                                                )
                                            }

                                            else -> Show(data)
                                        }
                                    }
                                }
                            }
                    }

                    is Event.Ui.UpdateArea -> {
                        // The edit is only stored in a state here. The server call runs from
                        // requests, and AreaUpdated patches the list afterwards.
                        UpdateArea(
                            data = data,
                            areaId = event.areaId,
                            payload = event.payload,
                        )
                    }

                    is Event.Ui.MarkFloor -> {
                        // Shows the mark-floor dialog and remembers the area. The event's field
                        // named areaId holds the whole list item.
                        MarkFloorConfirm(
                            data = data.copy(markFloorAlertDialogState = ConfirmationAlertDialogState.Showing),
                            item = event.areaId,
                        )
                    }

                    is Event.Ui.MarkFloorAlertDialogEvent -> {
                        // Follows the same dialog pattern as delete, using
                        // markFloorAlertDialogState and MarkFloorConfirm. After FloorMarked the
                        // list is loaded again.
                        data.copy(markFloorAlertDialogState = ConfirmationAlertDialogState.Hidden)
                            .let { data ->
                                when (event.event) {
                                    ConfirmationAlertDialogState.Event.Aborted -> {
                                        Show(data)
                                    }

                                    ConfirmationAlertDialogState.Event.Confirmed -> {
                                        when (this) {
                                            is MarkFloorConfirm -> {
                                                MarkFloor(
                                                    data = data.copy(
                                                        areas = data.areas.filter { it != item },
                                                    ),
                                                    item = item,
                                                )
                                            }

                                            else -> Show(data)
                                        }
                                    }
                                }
                            }
                    }

                    is Event.Data.AreaUpdated -> {
                        // Patches the list locally instead of reloading. Only the item whose id
                        // matches gets the new name, a null payload name becomes an empty Name,
                        // and all other items stay as they were. Example: areas [A with id 1, B
                        // with id 2] and AreaUpdated(id 2, name "C") give [A, C].
                        Show(
                            data = data.copy(
                                areas = data.areas.map { item ->
                                    when {
                                        item.id == event.areaId -> {
                                            item.copy(
                                                name = event.payload.name ?: Name(""),
                                            )
                                        }

                                        else -> item
                                    }
                                },
                            ),
                        )
                    }

                    is Event.Ui.OpenArea -> {
                        OpenConstructionSiteArea(
                            data = data,
                            areaItem = event.areaItem,
                        )
                    }

                    is Event.Ui.QuestionMarkMenuIconPressed -> {
                        ShowSpotlights(data)
                    }

                    is Event.Ui.CloseSpotlights -> {
                        Show(data)
                    }

                    is Event.Data.ContentLoaded -> {
                        // Replaces site, areas and user with the load result. Search text, search
                        // result and scroll position are kept.
                        Show(
                            data = data.copy(
                                site = event.site,
                                areas = event.areas.areas,
                                user = event.user,
                            ),
                        )
                    }

                    is Event.Ui.CreateDuplicate -> {
                        CreateDuplicates(
                            data = data,
                            createDuplicateProps = event.createDuplicateProps,
                        )
                    }

                    is Event.Data.DuplicatesCreated -> {
                        // Duplicates, new areas and marked floors are not merged into the local
                        // list. Each goes back to LoadContent, so the list is fetched again.
                        LoadContent(data)
                    }

                    is Event.Data.AreaDeleted -> {
                        // Unlike the other reloads, this one also sets scrollPosition to
                        // KeepPosition.
                        LoadContent(
                            data = data.copy(scrollPosition = ScrollPosition.KeepPosition),
                        )
                    }

                    is Event.Ui.CreateArea -> {
                        CreateArea(
                            data = data,
                            cmcdAreaPayload = event.cmcdAreaPayload,
                        )
                    }

                    is Event.Data.AreaCreated -> {
                        LoadContent(data)
                    }

                    is Event.Ui.OpenSearchResultItem -> {
                        OpenSearchResultItem(
                            data,
                            item = event.item,
                        )
                    }

                    is Event.Ui.OpenTransferBuilding -> {
                        OpenTransferBuilding(
                            data,
                            event.user,
                        )
                    }

                    is Event.Ui.OpenThirdPartyProducts -> {
                        OpenThirdPartyProducts(
                            data,
                        )
                    }

                    is Event.Data.FloorMarked -> {
                        LoadContent(
                            data = data,
                        )
                    }
                }
            }
        }

        /**
         * Lists the work the current state needs. Each branch returns either exactly one request,
         * built from the state's own fields, or an empty set. So only the action states cause a
         * call through effects.
         */
        override fun requests(): Set<Request> {
            return when (this) {
                is AcceptDataProcessingAgreement -> {
                    // This request comes from DocumentationRequest. effects handles it by calling
                    // acceptProcessingAgreement on it.
                    setOf(
                        DocumentationRequest.AcceptProcessingAgreement,
                    )
                }

                is CreateArea -> {
                    setOf(
                        Request.CreateArea(
                            siteId = data.siteId,
                            cmcdAreaPayload = cmcdAreaPayload,
                        ),
                    )
                }

                is CreateDuplicates -> {
                    // The duplication props are split into the area id, the included properties
                    // and the count.
                    setOf(
                        Request.CreateDuplicate(
                            areaId = createDuplicateProps.id,
                            properties = createDuplicateProps.properties,
                            duplicates = createDuplicateProps.duplicates,
                        ),
                    )
                }

                is AddConstructionSiteArea,
                is DeleteAreaConfirmation,
                is GoToRoot,
                is InvalidatedAccessToken,
                is MarkFloorConfirm,
                is OpenConstructionSiteArea,
                is OpenSearchResultItem,
                is OpenTransferBuilding,
                is OpenThirdPartyProducts,
                is ProcessingAgreementDenied,
                is Show,
                is ShowRequestError,
                is ShowSpotlights,
                is UpdateRequired,
                -> {
                    // Display and navigation states need no server work.
                    emptySet()
                }

                is DeleteArea -> {
                    setOf(
                        Request.DeleteItem(
                            areaId = item.id,
                        ),
                    )
                }

                is MarkFloor -> {
                    setOf(
                        Request.MarkFloor(
                            areaId = item.id,
                        ),
                    )
                }

                is LoadContent -> {
                    // Only the site id is sent. effects loads both the site and its areas from it.
                    setOf(
                        Request.Areas(
                            siteId = data.siteId,
                        ),
                    )
                }

                is UpdateArea -> {
                    setOf(
                        Request.UpdateArea(
                            areaId = areaId,
                            cmcdAreaPayload = payload,
                        ),
                    )
                }

                is PerformSiteSearch -> {
                    // The text sent is the one that SearchTextUpdated stored in data.
                    setOf(
                        Request.PerformSiteSearch(
                            siteId = data.siteId,
                            searchText = data.searchText,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Ui events come from user actions and Data events from the results of effects. reduce also
     * handles Error events.
     */
    sealed interface Event {

        sealed interface Ui : Event {
            /**
             * Result of the delete dialog. reduce acts on Confirmed only in
             * DeleteAreaConfirmation.
             */
            data class AlertDialogEvent(
                val event: ConfirmationAlertDialogState.Event,
            ) : Ui

            data class MarkFloorAlertDialogEvent(
                val event: ConfirmationAlertDialogState.Event,
            ) : Ui

            data class UpdateArea(
                val areaId: AreaId,
                val payload: CmcdAreaPayload,
            ) : Ui

            data class CreateArea(
                val cmcdAreaPayload: CmcdAreaPayload,
            ) : Ui

            data class CreateDuplicate(
                val createDuplicateProps: CreateDuplicateProps<AreaId>,
            ) : Ui

            data class OpenTransferBuilding(
                val user: UserWsDTO,
            ) : Ui

            object UndeletableAreaClicked : Ui

            object OpenThirdPartyProducts : Ui

            object AddAreaClicked : Ui

            object QuestionMarkMenuIconPressed : Ui

            object CloseSpotlights : Ui

            data class OpenArea(
                val areaItem: CdAreaListItem,
            ) : Ui

            data class DeleteArea(
                val item: CdAreaListItem,
            ) : Ui

            data class MarkFloor(
                val areaId: CdAreaListItem,
            ) : Ui

            data class OpenSearchResultItem(
                val item: CdGlobalSearchResultItem,
            ) : Ui

            data class SearchTextUpdated(
                val searchText: SearchText,
            ) : Ui
        }

        sealed interface Data : Event {

            /**
             * Result of Request.Areas. user is passed in by the caller of effects, not loaded.
             */
            data class ContentLoaded(
                val site: CmcdSite,
                val areas: CdAreaList,
                val user: UserWsDTO?,
            ) : Data

            object AreaCreated : Data

            object AreaDeleted : Event

            data class DuplicatesCreated(
                val cmcdAreas: CmcdAreas,
            ) : Data

            data class SiteSearchPerformed(
                val siteSearchResult: CdGlobalSearchResult,
            ) : Data

            /**
             * Repeats the request's id and payload, so reduce can rename the item without a
             * reload.
             */
            data class AreaUpdated(
                val areaId: AreaId,
                val payload: CmcdAreaPayload,
            ) : Data

            object FloorMarked : Event
        }
    }

    /**
     * Each variant carries just the ids and payload that effects needs for its repository call.
     */
    sealed interface Request : Equatable {
        data class Areas(
            val siteId: SiteId,
        ) : Request

        data class UpdateArea(
            val areaId: AreaId,
            val cmcdAreaPayload: CmcdAreaPayload,
        ) : Request

        data class CreateArea(
            val siteId: SiteId,
            val cmcdAreaPayload: CmcdAreaPayload,
        ) : Request

        data class PerformSiteSearch(
            val siteId: SiteId,
            val searchText: SearchText,
        ) : Request

        /**
         * duplicates is the number of copies that effects asks the repository to make.
         */
        data class CreateDuplicate(
            val areaId: AreaId,
            val properties: List<CmcdDuplicationInclude>,
            val duplicates: NumberOfDuplicates,
        ) : Request

        data class DeleteItem(
            val areaId: AreaId,
        ) : Request

        data class MarkFloor(
            val areaId: AreaId,
        ) : Request
    }

    /**
     * This runs the single request that matches the given Request. Failures are passed to
     * Error.factory, which turns them into an event.
     */
    fun effects(
        request: Request,
        cdSitesRepository: CdSitesRepository,
        cdAreasRepository: CdAreasRepository,
        cmcdAreasRepository: CmcdAreasRepository,
        user: UserWsDTO?,
    ): InfallibleFlow<Event> =
        infallibleFlow(
            recover = Error.Companion::factory,
        ) {
            // Resolves to the top-level effects, whose parameters come in a different order. The
            // object's own effects does not accept these argument types.
            effects(request, user, cmcdAreasRepository, cdSitesRepository, cdAreasRepository)
        }
}
