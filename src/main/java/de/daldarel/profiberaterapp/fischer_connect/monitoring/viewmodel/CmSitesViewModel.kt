/*
 * Models the sites list screen as a state machine. Each State carries the shared Data, names the
 * requests to run and the navigation to perform, and reduces an Event into the next State.
 * Requests go through effects, which runs handleCmSitesRequest and maps thrown exceptions to Error
 * events, so both results and failures come back into reduce. Ui events come from the screen. The
 * extension helpers pick the visible list: the full list, or the filtered one while search text is
 * present.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel.State
import android.os.Parcelable
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteCreationPermitted
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.switch
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * A FilterSites state entered from an empty search text reports no empty result, because
 * searchItems have not yet been filtered for the new text. Every other state defers to its data.
 */
fun State.hasNoFilterResults(): Boolean =
    when (this) {
        is State.FilterSites -> if (firstTime) false else data.hasNoFilterResults()
        is State.Load,
        is State.Show,
        is State.SpotlightUpdated,
        is State.SortSites,
        is State.DeleteSite,
        is State.DeleteSiteConfirmation,
        is State.DeleteSiteNoRightMessage,
        is State.EditConstructionSite,
        is State.OpenConstructionSite,
        is State.AddConstructionSite,
        is State.AcceptDataProcessingAgreement,
        is State.Close,
        is State.ShowRequestError,
        is State.InvalidatedAccessToken,
        is State.UpdateRequired,
        is State.ShowOnboarding,
        is State.ShowSpotlights,
        is State.ProcessingAgreementDenied -> data.hasNoFilterResults()
    }

/**
 * True only when a search is active and found nothing, for example a non-empty text with an empty
 * searchItems list. An empty search text never counts as having no results.
 */
fun State.Data.hasNoFilterResults(): Boolean =
    searchText.value.isNotEmpty() && searchItems.isEmpty()

/**
 * The visible list is the full items list when there is no search text, and otherwise the filtered
 * searchItems.
 */
fun State.Data.currentItems(): List<SummaryItem> =
    if (searchText.value.isEmpty()) items else searchItems

/**
 * Writes to the same list that currentItems reads from. Sorted results therefore replace whichever
 * list was sorted, and the other list stays untouched.
 */
fun State.Data.copyCurrentItems(items: List<SummaryItem>): State.Data =
    if (searchText.value.isEmpty()) copy(items = items) else copy(searchItems = items)

object CmSitesViewModel {

    // Every state exposes Data so that transitions can copy it forward. Wrapper states that keep a
    // previousState take their data from it instead of holding their own.
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable {
        val data: Data

        /**
         * Keeps the state that was active when the backend refused the agreement, so its data
         * stays available while reduce treats the denial separately.
         */
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data : Data = previousState.data
        }

        data class Load(
            override val data: Data = Data()
        ) : State

        /**
         * firstTime is true when the search text before this update was empty. For example, going
         * from an empty text to "a" gives true, and then from "a" to "ab" gives false.
         */
        data class FilterSites(
            override val data: Data,
            val firstTime: Boolean = true
        ) : State

        data class SortSites(override val data: Data) : State

        /**
         * Entered after a confirmed deletion, with the item already removed from both lists. Its
         * only request deletes the item on the backend.
         */
        data class DeleteSite(override val data: Data, val item: SummaryItem) : State

        /**
         * Keeps the item while the confirmation dialog is showing, so a later Confirmed dialog
         * event knows which site to remove.
         */
        data class DeleteSiteConfirmation(override val data: Data, val item: SummaryItem) : State

        data class DeleteSiteNoRightMessage(override val data: Data) : State

        data class ShowSpotlights(override val data: Data) : State

        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            override val data : Data = previousState.data
        }

        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError
        ) : State

        /**
         * Reduce keeps an existing InvalidatedAccessToken rather than wrapping it again, so
         * previousState never holds this state inside itself.
         */
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data : Data = previousState.data
        }

        data class Close(override val data: Data) : State, Equatable by ClassEquatable(Close::class)

        data class ShowOnboarding(val previousState: State, override val data: Data) : State

        data class UpdateRequired(override val data: Data) : State, Equatable by ClassEquatable(UpdateRequired::class)

        data class AddConstructionSite(override val data: Data) : State

        data class OpenConstructionSite(override val data: Data, val item: SummaryItem) : State

        data class EditConstructionSite(override val data: Data, val item: SummaryItem) : State

        data class Show(override val data: Data) : State

        data class SpotlightUpdated(override val data: Data) : State

        /**
         * Parcelable screen data. items is the full loaded list. searchItems is the filtered list,
         * which is only read while searchText is non-empty. scrollPosition either keeps the
         * current position or jumps to the first one.
         */
        @Parcelize
        data class Data(
            val searchText: SearchText = SearchText.EMPTY,
            val sortMode: SortMode = SortMode.Asc(false),
            val items: List<SummaryItem> = listOf(),
            val siteCreationPermitted: SiteCreationPermitted = SiteCreationPermitted(false),
            val searchItems: List<SummaryItem> = listOf(),
            val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
            val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
        ): Equatable, Parcelable

        /**
         * Loading fetches summaries. FilterSites filters the full items list rather than
         * searchItems, so each new text is searched from scratch. SortSites sorts the visible list
         * with the already switched sortMode. DeleteSite deletes its item, and
         * AcceptDataProcessingAgreement issues the monitoring agreement request. All other states
         * request nothing.
         */
        override fun requests(): Set<Request> =
            when (this) {
                is ProcessingAgreementDenied,
                is ShowOnboarding,
                is ShowSpotlights,
                is DeleteSiteConfirmation,
                is DeleteSiteNoRightMessage,
                is AddConstructionSite,
                is Show,
                is EditConstructionSite,
                is OpenConstructionSite,
                is Close,
                is ShowRequestError,
                is UpdateRequired,
                is InvalidatedAccessToken,
                is SpotlightUpdated -> setOf()
                is Load -> setOf(Request.GetSummaryItems)
                is FilterSites -> setOf(Request.FilterItems(data.searchText, data.items))
                is SortSites -> setOf(Request.SortItems(data.sortMode, data.currentItems()))
                is DeleteSite -> setOf(Request.DeleteItem(item))
                is AcceptDataProcessingAgreement -> setOf(MonitoringRequest.AcceptProcessingAgreement)
            }

        /**
         * Only navigating states return an action. AddConstructionSite opens the edit screen with
         * a null site id, while EditConstructionSite passes the item's id. OpenConstructionSite
         * pushes the areas screen for monitoring items only. Close goes back, and ShowOnboarding
         * slides in the onboarding pager built from SitesOnboardingPagesProvider. The token and
         * update states use the shared login and update-required navigation.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is ProcessingAgreementDenied -> null
                is AcceptDataProcessingAgreement,
                is Load,
                is FilterSites,
                is SortSites,
                is DeleteSite,
                is DeleteSiteConfirmation,
                is DeleteSiteNoRightMessage,
                is Show,
                is ShowSpotlights,
                is ShowRequestError,
                is SpotlightUpdated -> null
                is UpdateRequired -> navigateToUpdateRequired()
                is AddConstructionSite -> NavigationAction.Push(Screens.CmEditSite(CmEditSiteViewModel.State.Load(CmEditSiteViewModel.State.Data(null))))
                is EditConstructionSite -> NavigationAction.Push(
                    Screens.CmEditSite(
                        CmEditSiteViewModel.State.Load(
                            CmEditSiteViewModel.State.Data(item.siteId)
                        )
                    )
                )
                // Only monitoring sites have an areas screen to open
                is OpenConstructionSite -> when(item) {
                    is SummaryItem.DocumentationSummaryItem -> null
                    is SummaryItem.MonitoringSummaryItem -> NavigationAction.Push(
                        Screens.CmAreas(CmAreasViewModel.State.Data(item.cmSiteSummariesItem.siteId, name = item.cmSiteSummariesItem.name))
                    )
                }
                is Close -> NavigationAction.GoBack
                is ShowOnboarding -> NavigationAction.Push(
                    FcScreen.Onboarding(
                        OnboardingViewModel.State.Initial(OnboardingViewModel.State.Data(SitesOnboardingPagesProvider))
                    ),
                    FragmentNavigationController.NavigationAnimationAction.SLIDE,
                )
                is InvalidatedAccessToken -> navigateToLogin()
            }

        /**
         * While ProcessingAgreementDenied is active, accepting the agreement yields Close,
         * GoToRoot yields Show, and any other event yields ShowSpotlights. In all other states,
         * common events go through onFischerConnectEvent: accept becomes InvalidatedAccessToken,
         * GoToRoot becomes Close and a refresh request becomes ProcessingAgreementDenied. Error
         * events wrap the current state or replace it.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                event,
                { Close(data) },
                {
                    Show(data)
                },
                {
                    ShowSpotlights(data)
                })
            else -> when (event) {
                is CommonEvent -> onFischerConnectEvent(event, this, { InvalidatedAccessToken(it) }, Close(data), { ProcessingAgreementDenied(it) })
                is Error -> when (event) {
                    is Error.InvalidatedAccessToken -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(this)
                    is Error.UpdateRequired -> UpdateRequired(data)
                    is RequestErrorEvent.RequestError -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
                }
                is Event.Data.SiteDeleted -> Load(data.copy(scrollPosition = ScrollPosition.KeepPosition))
                is Event.Data.SiteSummaryItemsLoaded -> {
                    // Every loaded summary becomes a monitoring item; this reducer creates no
                    // documentation items.
                    val items = event.siteSummaries.sites.map {
                        SummaryItem.MonitoringSummaryItem(it)
                    }
                    // A fresh load clears the search text and searchItems and resets sortMode to
                    // Asc(). As a result, a reload after a delete or a refresh shows the full
                    // list. The permission to add sites comes from the same response.
                    Show(
                        data.copy(
                            siteCreationPermitted = event.siteSummaries.siteCreationPermitted,
                            items = items,
                            searchItems = listOf(),
                            searchText = SearchText.EMPTY,
                            sortMode = SortMode.Asc(),
                            scrollPosition = ScrollPosition.KeepPosition,
                        )
                    )
                }
                is Event.Data.SearchItemsLoaded -> Show(
                    data.copy(
                        searchItems = event.items,
                        scrollPosition = ScrollPosition.FirstPosition
                    )
                )
                is Event.Data.SortedItemsLoaded -> Show(
                    data.copyCurrentItems(event.items).copy(
                        scrollPosition = ScrollPosition.FirstPosition
                    )
                )
                Event.Ui.AddConstructionClicked -> AddConstructionSite(data)
                // Closing a spotlight returns to Show with the data unchanged.
                Event.Ui.CloseSpotLight -> Show(data)
                Event.Ui.OnBackPressed -> Close(data)
                is Event.Ui.DeleteSiteClicked -> when (event.hasRight) {
                    // The dialog's Showing state is recorded in data so the screen renders it, and
                    // the item is kept for the later Confirmed event.
                    true -> DeleteSiteConfirmation(
                        data = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing),
                        item = event.item
                    )
                    // Without the right, no dialog opens and only the no-right message state is
                    // entered.
                    false -> DeleteSiteNoRightMessage(data)
                }
                is Event.Ui.EditSiteClicked -> EditConstructionSite(data, event.item)
                is Event.Ui.OpenConstructionSiteArea -> OpenConstructionSite(data, event.item)
                // Pull-to-refresh reloads and scrolls to the first position, whereas a reload
                // after deletion keeps the current position.
                Event.Ui.SwipeRefreshRequested -> Load(data.copy(scrollPosition = ScrollPosition.FirstPosition))
                is Event.Ui.AlertDialogEvent -> {
                    // Every dialog outcome hides the dialog, whichever branch follows.
                    val hiddenData = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden)
                    // Confirmed deletes only from DeleteSiteConfirmation; from any other state it
                    // just returns to Show. The item is removed by siteId from both lists before
                    // the backend request runs, so it disappears at once.
                    when (event.event) {
                        ConfirmationAlertDialogState.Event.Aborted -> Show(hiddenData)
                        // A confirmed deletion removes the site from the list right away
                        ConfirmationAlertDialogState.Event.Confirmed ->
                            when (this) {
                                is DeleteSiteConfirmation -> DeleteSite(
                                    data = hiddenData.copy(
                                        items = hiddenData.items.filterNot { it.siteId == item.siteId },
                                        searchItems = hiddenData.searchItems.filterNot { it.siteId == item.siteId },
                                    ),
                                    item = item,
                                )
                                else -> Show(hiddenData)
                            }
                    }
                }
                is Event.Ui.SearchTextUpdated -> FilterSites(this.data.copy(searchText = event.searchText), firstTime = this.data.searchText.value.isEmpty())
                // switch flips the sort mode before SortSites is entered, so its SortItems request
                // already carries the new mode together with the visible list.
                Event.Ui.SortClicked -> SortSites(this.data.copy(sortMode = this.data.sortMode.switch()))
                is Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(this.data)
            }
        }
    }

    // Data events come back from effects and Ui events come from the screen. CommonEvent and Error
    // also implement this interface, so reduce handles them as well.
    sealed interface Event {
        sealed interface Data : Event {
            /**
             * Carries the loaded sites together with the permission to create sites.
             */
            data class SiteSummaryItemsLoaded(val siteSummaries: CmSiteSummaries) : Data
            data class SearchItemsLoaded(val items: List<SummaryItem>) : Data
            data class SortedItemsLoaded(val items: List<SummaryItem>) : Data
            object SiteDeleted : Data
        }

        sealed interface Ui : Event {
            object SortClicked : Ui
            object AddConstructionClicked : Ui
            data class SearchTextUpdated(val searchText: SearchText) : Ui
            data class EditSiteClicked(val item: SummaryItem) : Ui
            /**
             * hasRight decides between the confirmation dialog and the no-right message.
             */
            data class DeleteSiteClicked(val item: SummaryItem, val hasRight: Boolean) : Ui
            data class OpenConstructionSiteArea(val item: SummaryItem) : Ui
            object OnBackPressed : Ui
            object SwipeRefreshRequested : Ui
            object QuestionMarkMenuIconPressed : Ui
            object CloseSpotLight : Ui
            /**
             * Wraps the confirmation dialog's Aborted or Confirmed outcome.
             */
            data class AlertDialogEvent(val event: ConfirmationAlertDialogState.Event) : Ui
        }
    }

    // handleCmSitesRequest also handles MonitoringRequest.AcceptProcessingAgreement alongside
    // these requests.
    sealed interface Request : Equatable {
        object GetSummaryItems : Request, Equatable by ClassEquatable(GetSummaryItems::class)
        data class FilterItems(val searchText: SearchText, val items: List<SummaryItem>): Request
        data class SortItems(val sortMode: SortMode, val items: List<SummaryItem>) : Request
        data class DeleteItem(val item: SummaryItem) : Request
    }

    // Runs one request as a flow of events. Error.factory is given as the recover function, so an
    // exception from the handler reaches reduce as an Error event.
    fun effects(
        request: Request,
        firebaseFischerConfig: FirebaseFischerConfig,
        cmSitesRepository: CmSitesRepository,
        cmcdSitesRepository: CmcdSitesRepository
    ): InfallibleFlow<Event> = infallibleFlow(recover = Error.Companion::factory) {
        handleCmSitesRequest(request, cmSitesRepository, cmcdSitesRepository)
    }
}
