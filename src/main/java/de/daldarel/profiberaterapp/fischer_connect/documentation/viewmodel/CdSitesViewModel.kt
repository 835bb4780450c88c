/*
 * Runs the construction-documentation sites list as a state machine. reduce turns each Event into
 * a new State, requests maps that State to at most one Request, and effects runs that Request
 * against the two repositories and emits the resulting Event back into reduce. Every state carries
 * one shared Data value, which is copied and changed from step to step. Navigation happens only
 * through each state's navigationAction, and Error events move the machine into the login,
 * update-required, processing-agreement or request-error states.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalUserRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummaries
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.toScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.switch
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToLogin
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.navigateToUpdateRequired
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import de.pelnora.common.util.exception.DataNotFoundException
import java.util.Locale
import kotlinx.parcelize.Parcelize
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.sort
import de.daldarel.profiberaterapp.util.CMCDContext

object CdSitesViewModel {

    /**
     * Each state is both a screen snapshot and a step marker: its type decides navigation and
     * outgoing requests, while data holds everything the list screen shows.
     */
    sealed interface State :
        FeedbackSystemState<State, Event, Request>,
        Equatable {

        /**
         * Every state exposes the same Data, so any transition can copy it forward. The two
         * agreement states take theirs from previousState instead of holding their own.
         */
        val data: Data

        /**
         * Only navigating states return an action; the rest return null. A state such as
         * CreateSite stays current after its action until the next event, and reduce then treats
         * it like any other state.
         */
        override val navigationAction: NavigationAction?
            get() {
                return when (this) {
                    is Show,
                    is Load,
                    is PerformGlobalSearch,
                    is SortSites,
                    is DeleteSite,
                    is DeleteSiteConfirmation,
                    is DeleteSiteNoRightMessage,
                    is ShowSpotlights,
                    is AcceptDataProcessingAgreement,
                    is ShowRequestError,
                    is SpotlightUpdated,
                    is ProcessingAgreementDenied
                        -> null

                    is InvalidatedAccessToken -> navigateToLogin()
                    is UpdateRequired -> navigateToUpdateRequired()
                    is EditConstructionSite ->
                        NavigationAction.Push(
                            screen = Screens.CdEditSite(
                                state = CdEditSiteViewModel.State.LoadSite(
                                    data = CdEditSiteViewModel.State.Data(
                                        siteId = item.siteId,
                                        openMode = OpenMode.Edit
                                    )
                                )
                            )
                        )

                    is OpenConstructionSite ->
                        when (item) {
                            is SummaryItem.DocumentationSummaryItem -> {
                                // Only documentation items open the site screen; the destination
                                // gets just the site id and loads the rest itself.
                                NavigationAction.Push(
                                    screen = Screens.CdSite(
                                        CdSiteViewModel.State.Data(siteId = item.siteId)
                                    )
                                )
                            }

                            is SummaryItem.MonitoringSummaryItem -> {
                                // no op
                                null
                            }
                        }

                    is CreateSite ->
                        NavigationAction.Push(
                            screen = Screens.CdEditSite(
                                state = CdEditSiteViewModel.State.LoadTemplate(
                                    data = CdEditSiteViewModel.State.Data(
                                        siteId = SiteId.Undefined,
                                        openMode = OpenMode.Create
                                    )
                                )
                            )
                        )

                    is Close -> NavigationAction.GoBack
                    is ShowOnboarding ->
                        NavigationAction.Push(
                            screen = FcScreen.Onboarding(
                                state = OnboardingViewModel.State.Initial(
                                    OnboardingViewModel.State.Data(SitesOnboardingPagesProvider)
                                )
                            ),
                            animationAction = FragmentNavigationController.NavigationAnimationAction.SLIDE,
                        )

                    is OpenSearchResultItem ->
                        NavigationAction.Push(
                            screen = cdGlobalSearchResultItem.toScreen()
                        )
                }
            }

        /**
         * Holds the screen content across all states. items is the full site list from the
         * repository, and searchItems holds the result of a local filter. globalSearchResult stays
         * null while no search is active and becomes None when a search finds nothing.
         * scrollPosition tells the list whether to jump to the top or keep its place. It is
         * Parcelable so the whole state can be saved and restored.
         */
        @Parcelize
        data class Data(
            val searchText: SearchText = SearchText.EMPTY,
            val sortMode: SortMode = SortMode.Asc(false),
            val searchItems: List<SummaryItem> = emptyList(),
            val globalSearchResult: CdGlobalSearchResult? = null,
            val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
            val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
            val globalUserRole: CdGlobalUserRole = CdGlobalUserRole.FALLBACK,
            val items: List<SummaryItem> = emptyList(),
        ) : Equatable, Parcelable

        /**
         * The starting state: with the default Data it has empty lists and empty search text, and
         * it issues GetSummaryItems.
         */
        data class Load constructor(
            override val data: Data = Data(),
        ) : State

        data class Show constructor(
            override val data: Data,
        ) : State

        /**
         * Entered from any state on Error.ProcessingAgreementDenied and keeps that state. In
         * reduce this is the only state whose events are not handled by the generic branch.
         */
        data class ProcessingAgreementDenied constructor(
            val previousState: State,
        ) : State {
            override val data: Data = previousState.data
        }

        data class ShowRequestError constructor(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * previousState records where the token failed; reduce does not nest a second
         * InvalidatedAccessToken if the error repeats while already here.
         */
        data class InvalidatedAccessToken constructor(
            override val data: Data,
            val previousState: State,
        ) : State

        /**
         * firstTime is true only when the search text was empty before this update. For example,
         * typing "a" into an empty field gives true, and extending it to "ab" gives false.
         */
        data class PerformGlobalSearch constructor(
            override val data: Data,
            val firstTime: Boolean = true,
        ) : State

        data class SortSites constructor(
            override val data: Data,
        ) : State

        /**
         * item was already removed from data.items when this state was built, so the list shows it
         * gone while the DeleteItem request runs.
         */
        data class DeleteSite constructor(
            override val data: Data,
            val item: SummaryItem,
        ) : State

        /**
         * The confirmation dialog is showing in data, and item is kept until the user confirms or
         * aborts.
         */
        data class DeleteSiteConfirmation constructor(
            override val data: Data,
            val item: SummaryItem,
        ) : State

        data class DeleteSiteNoRightMessage constructor(
            override val data: Data,
        ) : State

        data class CreateSite constructor(
            override val data: Data,
        ) : State

        data class EditConstructionSite constructor(
            override val data: Data,
            val item: SummaryItem,
        ) : State

        data class OpenConstructionSite constructor(
            override val data: Data,
            val item: SummaryItem,
        ) : State

        data class OpenSearchResultItem constructor(
            override val data: Data,
            val cdGlobalSearchResultItem: CdGlobalSearchResultItem,
        ) : State

        data class Close constructor(
            override val data: Data,
        ) : State

        data class ShowSpotlights(
            override val data: Data,
        ) : State

        data class SpotlightUpdated(
            override val data: Data,
        ) : State

        data class ShowOnboarding(
            override val data: Data,
            val previousState: State,
        ) : State

        /**
         * Issues AcceptProcessingAgreement; previousState is kept so the flow can return to where
         * the denial happened.
         */
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {
            override val data: Data = previousState.data
        }

        data class UpdateRequired(
            override val data: Data,
        ) : State

        /**
         * Transitions are pure: no I/O happens here, only new State values. Work is triggered
         * afterwards through requests(). While in ProcessingAgreementDenied, events go to a shared
         * handler that receives three lambdas: accept leads to AcceptDataProcessingAgreement,
         * close leads to Close, and the third returns the state that was active before the denial.
         */
        override fun reduce(
            event: Event
        ): State =
            when (this) {
                is ProcessingAgreementDenied ->
                    onProcessingAgreementDeniedState(
                        event,
                        { AcceptDataProcessingAgreement(previousState = previousState) },
                        { Close(data) },
                        { previousState }
                    )

                else -> when (event) {
                    is CommonDocumentationEvent -> event.onConstructionDocumentationEvent(
                        this,
                        { Load(it.data) },
                        Close(data),
                        { Show(it.data) }
                    )

                    is Error -> when (event) {
                        is Error.InvalidatedAccessToken ->
                            if (this is InvalidatedAccessToken) this
                            else InvalidatedAccessToken(data, previousState = this)

                        is Error.ProcessingAgreementDenied ->
                            ProcessingAgreementDenied(previousState = this)

                        is Error.UpdateRequired -> UpdateRequired(data)
                        is RequestErrorEvent.RequestError ->
                            if (event.exception is DataNotFoundException) {
                                // A not-found error from the global search is shown as an empty
                                // result rather than an error screen.
                                Show(data.copy(globalSearchResult = CdGlobalSearchResult.None))
                            } else {
                                // Any other request error keeps the current data and adds the
                                // error content for display.
                                ShowRequestError(
                                    data = data,
                                    requestError = RequestErrorContent.SimpleRequestError(
                                        exception = event.exception
                                    )
                                )
                            }
                    }

                    is Event.Data.CdSiteSummariesLoaded -> {
                        // Takes the user's global role from the summaries and converts the raw
                        // sites into list items; search text, sort mode and scroll position are
                        // left as they were.
                        Show(
                            data.copy(
                                globalUserRole = event.cdSiteSummaries.globalUserRole,
                                items = event.cdSiteSummaries.sites.toSummaryItems()
                            )
                        )
                    }

                    is Event.Data.GlobalSearchPerformed ->
                        Show(data.copy(globalSearchResult = event.globalSearchResult))
                    is Event.Data.SearchItemsLoaded ->
                        Show(
                            data.copy(
                                searchItems = event.items,
                                scrollPosition = ScrollPosition.FirstPosition
                            )
                        )

                    is Event.Data.SiteDeleted ->
                        Load(data.copy(scrollPosition = ScrollPosition.KeepPosition))

                    is Event.Data.SiteSummaryItemsLoaded ->
                        Show(
                            data.copy(
                                searchText = SearchText.EMPTY,
                                sortMode = SortMode.Asc(),
                                searchItems = emptyList(),
                                scrollPosition = ScrollPosition.KeepPosition,
                                items = event.items
                            )
                        )

                    is Event.Data.SortedItemsLoaded ->
                        Show(
                            data = data
                                .copyCurrentItems(items = event.items)
                                .copy(scrollPosition = ScrollPosition.FirstPosition)
                        )

                    // Closing the spotlight overlay just returns to Show with unchanged data.
                    Event.Ui.CloseSpotLight -> Show(data)
                    is Event.Ui.AlertDialogEvent -> {
                        // The dialog is hidden first, so both Aborted and Confirmed leave it
                        // closed.
                        with(data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden)) {
                            when (event.event) {
                                ConfirmationAlertDialogState.Event.Aborted -> Show(this)
                                // Confirmed leads to a deletion only when the current state is
                                // DeleteSiteConfirmation; in any other state it just returns to
                                // Show.
                                ConfirmationAlertDialogState.Event.Confirmed -> when (this@State) {
                                    is DeleteSiteConfirmation -> {
                                        // Removes the item from the list by equality before the
                                        // request runs, then carries the item into DeleteSite so
                                        // requests() can send it.
                                        DeleteSite(
                                            data = copy(
                                                items = items.filter { it != this@State.item }
                                            ),
                                            item = this@State.item
                                        )
                                    }

                                    else -> Show(this)
                                }
                            }
                        }
                    }

                    is Event.Ui.CreateSite -> CreateSite(data)
                    is Event.Ui.DeleteSite ->
                        if (event.hasRight) {
                            // Deletion needs confirmation first: this state sets the dialog to
                            // Showing and remembers which item to delete.
                            DeleteSiteConfirmation(
                                data = data.copy(
                                    confirmationAlertDialogState = ConfirmationAlertDialogState.Showing
                                ),
                                item = event.item
                            )
                        } else {
                            // Without the right, no dialog opens and no request is sent; the state
                            // only signals that the right is missing.
                            DeleteSiteNoRightMessage(data)
                        }

                    is Event.Ui.EditSite ->
                        if (event.hasRight) {
                            // Editing is allowed only with the right; otherwise the current state
                            // is returned unchanged, so the event has no effect.
                            EditConstructionSite(data, event.item)
                        } else {
                            this@State
                        }

                    is Event.Ui.LoadSearchResultItem -> OpenSearchResultItem(
                        data = data,
                        cdGlobalSearchResultItem = event.item
                    )

                    // Back works in two stages: first it clears the search text and the global
                    // result, and only a back press with empty text closes the screen.
                    Event.Ui.OnBackPressed ->
                        if (data.searchText.value.isNotEmpty()) Show(
                            data.copy(searchText = SearchText(""), globalSearchResult = null)
                        ) else Close(
                            data
                        )

                    is Event.Ui.OpenSite -> OpenConstructionSite(data, event.item)
                    // Spotlights are shown with unchanged data; CloseSpotLight later returns to
                    // Show.
                    Event.Ui.QuestionMarkMenuIconPressed -> ShowSpotlights(data)
                    is Event.Ui.SearchTextUpdated ->
                        if (event.searchText.value.isEmpty()) Show(
                            data = data.copy(searchText = event.searchText, globalSearchResult = null),
                        ) else PerformGlobalSearch(
                            data = data.copy(searchText = event.searchText),
                            firstTime = if (data.searchText.value.isEmpty()) true else false,
                        )

                    // Toggles the sort mode first, so the SortItems request built in requests()
                    // uses the new mode with the current items.
                    Event.Ui.SortClicked ->
                        SortSites(
                            data = data.copy(
                                sortMode = data.sortMode.switch(),
                            )
                        )

                    // A pull-to-refresh reloads like Load but scrolls to the top, whereas a reload
                    // after deletion keeps the scroll position.
                    Event.Ui.SwipeRefreshRequested -> Load(data.copy(scrollPosition = ScrollPosition.FirstPosition))
                }
            }

        /**
         * Each state maps to at most one request, and the null branches become an empty set. A
         * state that must repeat a request therefore has to be produced again by reduce.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> Request.GetSummaryItems
            is SortSites ->
                Request.SortItems(
                    sortMode = data.sortMode,
                    items = data.currentItems(),
                )

            is DeleteSite -> Request.DeleteItem(this.item)
            is PerformGlobalSearch -> Request.PerformGlobalSearch(data.searchText)
            is AcceptDataProcessingAgreement -> DocumentationRequest.AcceptProcessingAgreement
            is ShowOnboarding,
            is ShowSpotlights,
            is DeleteSiteConfirmation,
            is DeleteSiteNoRightMessage,
            is CreateSite,
            is Show,
            is EditConstructionSite,
            is OpenConstructionSite,
            is Close,
            is ShowRequestError,
            is InvalidatedAccessToken,
            is UpdateRequired,
            is SpotlightUpdated,
            is OpenSearchResultItem,
            is ProcessingAgreementDenied
                -> null
        }?.let { setOf(it) } ?: emptySet()
    }

    /**
     * Ui events come from user actions, and Data events are emitted by effects when a request
     * finishes.
     */
    sealed interface Event {

        sealed interface Ui : Event {
            object OnBackPressed : Ui
            object SwipeRefreshRequested : Ui
            /**
             * An empty text clears the global result without a request; any other text triggers
             * PerformGlobalSearch.
             */
            data class SearchTextUpdated constructor(
                val searchText: SearchText,
            ) :
                Ui

            data class AlertDialogEvent constructor(val event: ConfirmationAlertDialogState.Event) :
                Ui

            data class OpenSite constructor(val item: SummaryItem) : Ui
            object CreateSite : Ui
            /**
             * hasRight is decided by the caller; reduce only checks the flag and does not look at
             * the item's rights.
             */
            data class EditSite constructor(val item: SummaryItem, val hasRight: Boolean) : Ui
            /**
             * Both flags lead to different states: true opens the confirmation dialog, and false
             * shows the missing-right message.
             */
            data class DeleteSite constructor(val item: SummaryItem, val hasRight: Boolean) : Ui
            object SortClicked : Ui
            object QuestionMarkMenuIconPressed : Ui
            /**
             * The item is turned into a destination screen by the OpenSearchResultItem navigation
             * action.
             */
            data class LoadSearchResultItem constructor(val item: CdGlobalSearchResultItem) : Ui
            object CloseSpotLight : Ui
        }

        sealed interface Data : Event {
            /**
             * Unlike CdSiteSummariesLoaded, this event resets search text, sort mode and search
             * items while replacing the list.
             */
            data class SiteSummaryItemsLoaded constructor(
                val items: List<SummaryItem>
            ) :
                Data

            data class CdSiteSummariesLoaded constructor(
                val cdSiteSummaries: CdSiteSummaries
            ) :
                Data

            data class SearchItemsLoaded constructor(
                val items: List<SummaryItem>
            ) :
                Data

            data class GlobalSearchPerformed constructor(
                val globalSearchResult: CdGlobalSearchResult
            ) :
                Data

            data class SortedItemsLoaded constructor(
                val items: List<SummaryItem>
            ) :
                Data

            /**
             * Carries no data; reduce answers it with Load, so the list is fetched again after a
             * deletion.
             */
            object SiteDeleted : Data
        }
    }

    /**
     * Requests are compared through Equatable. The parameterless GetSummaryItems uses class-based
     * equality so that all references to it count as the same request.
     */
    sealed interface Request : Equatable {
        object GetSummaryItems : Request, Equatable by ClassEquatable(GetSummaryItems::class)
        data class PerformGlobalSearch constructor(
            val searchText: SearchText
        ) :
            Request

        /**
         * effects keeps each item whose trimmed, lower-cased name contains the lower-cased search
         * text, using the default locale. An empty text is contained in every name, so it keeps
         * all items. The result comes back as SearchItemsLoaded.
         */
        data class FilterItems constructor(
            val searchText: SearchText,
            val items: List<SummaryItem>
        ) : Request

        data class DeleteItem constructor(
            val item: SummaryItem
        ) :
            Request

        data class SortItems constructor(
            val sortMode: SortMode,
            val items: List<SummaryItem>
        ) : Request
    }

    /**
     * Each request runs once in a flow. Exceptions are passed to Error.factory and become error
     * events for reduce.
     */
    fun effects(
        request: Request,
        cdSitesRepository: CdSitesRepository,
        cmcdSitesRepository: CmcdSitesRepository
    ): InfallibleFlow<Event> =
        infallibleFlow(
            onError = Error.Companion::factory,
        ) {
            // Each branch emits at most one event. A branch that emits nothing leaves the state
            // unchanged, because reduce only runs on emitted events.
            when (request) {
                // Fetches only sites passed with Archived(false) and hands back the whole
                // summaries object, including the global user role.
                Request.GetSummaryItems ->
                    cdSitesRepository
                        .sites(Archived(false))
                        .let { emit(Event.Data.CdSiteSummariesLoaded(it)) }

                is Request.PerformGlobalSearch -> {
                    // Empty search text gives CdGlobalSearchResult.None without calling the
                    // repository.
                    if (request.searchText.value.isEmpty()) {
                        emit(Event.Data.GlobalSearchPerformed(CdGlobalSearchResult.None))
                    } else {
                        // The repository search also receives Archived(false), and its result is
                        // passed on unchanged for reduce to store.
                        cdSitesRepository
                            .search(Archived(false), request.searchText.value)
                            .let {
                                emit(Event.Data.GlobalSearchPerformed(it))
                            }
                    }
                }

                is Request.SortItems ->
                    sort(request.sortMode, request.items)
                        .let { items ->
                            emit(Event.Data.SortedItemsLoaded(items))
                        }

                is Request.DeleteItem -> {
                    // The right is checked again on the item itself. If the check is false, the
                    // block is skipped, nothing is deleted and no SiteDeleted event follows.
                    request.item.hasRightTo(Right.Site.Delete)
                        .takeIf { it }
                        ?.run {
                            // Deletion goes through the monitoring repository with the CD context
                            // and the raw site id value. Its result is not used; only completion
                            // matters.
                            cmcdSitesRepository.deleteSite(request.item.siteId.value, CMCDContext.CD)
                                .let {
                                    // Emitted only after deleteSite returns, so the reload
                                    // triggered by SiteDeleted reads the list after the deletion.
                                    emit(Event.Data.SiteDeleted)
                                }
                        }
                }

                is Request.FilterItems ->
                    request.items
                        .filter { it.name.value.trim().lowercase(Locale.getDefault()).contains(request.searchText.value.lowercase(Locale.getDefault())) }
                        .let { emit(Event.Data.SearchItemsLoaded(it)) }

                is DocumentationRequest.AcceptProcessingAgreement -> emit(request.acceptProcessingAgreement())
            }
        }
}
