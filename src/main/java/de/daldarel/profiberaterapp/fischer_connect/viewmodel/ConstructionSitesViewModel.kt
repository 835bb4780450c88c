/*
 * Drives the construction-site list screen as a pure state machine: events go into State.reduce,
 * which returns the next State, and each State exposes the side effects to run (effects) and where
 * to navigate (navigationAction). Screen content lives in the parcelable Data carried by most
 * states, so every transition copies it forward instead of mutating it. Wrapper states such as
 * ShowOnboarding, InvalidatedAccessToken and AcceptDataProcessingAgreement hold the state they
 * interrupted so it can be restored. Effects ask for loading, filtering, sorting or deleting, and
 * their results come back as further events.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import androidx.compose.foundation.ExperimentalFoundationApi
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.data.model.Destinations
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.ui.sitesPagerContent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.navigation.Navigation
import de.pelnora.common.util.Marker
import de.pelnora.common.util.SingletonEquality
import kotlinx.parcelize.Parcelize

/**
 * Namespace object only; it holds no state itself and groups the event, effect and state types of
 * the screen.
 */
object ConstructionSitesViewModel {

  sealed interface Event {

    /**
     * User actions from the screen; reduce also matches events outside this branch, such as
     * ItemsLoaded, RootEvent and AgreementEvent.
     */
    sealed interface UiEvent : Event {

      object RefreshRequested : UiEvent

      object AddSiteClicked : UiEvent

      data class OpenConstructionSiteArea(val item: SiteSummaryItem) : UiEvent

      data class EditSiteClicked(val item: SiteSummaryItem) : UiEvent

      /**
       * hasRight decides the outcome in reduce: true opens the delete confirmation dialog, false
       * leads to DeleteSiteNoRightMessage without any dialog.
       */
      data class DeleteSiteClicked(
        val item: SiteSummaryItem,
        val hasRight: Boolean
      ) : UiEvent

      data class AlertDialogEvent(val event: ConfirmationAlertDialogState.Event) : UiEvent

      data class SearchTextUpdated(val searchText: SearchText) : UiEvent

      object ShowOnboardingRequested : UiEvent

      object SortSitesRequested : UiEvent

      object ResetRequested : UiEvent
    }
  }

  /**
   * Effects are derived from the current state in State.effects rather than returned by reduce, so
   * the same kind of state always yields the same effect.
   */
  sealed interface Effect : Marker {

    /**
     * Delegating Marker to SingletonEquality makes LoadItems compare equal by its class.
     */
    object LoadItems : Effect, Marker by SingletonEquality(LoadItems::class)

    data class FilterItems(
      val searchText: SearchText,
      val items: List<SiteSummaryItem>
    ) : Effect

    data class SortItems(
      val sortMode: SortMode,
      val items: List<SiteSummaryItem>
    ) : Effect

    data class DeleteItem(val item: SiteSummaryItem) : Effect
  }

  sealed interface State : FeedbackReducer<State, Event, Effect>, Marker {

    @Parcelize
    data class Data(
      val searchText: SearchText = SearchText.EMPTY,
      val sortMode: SortMode = SortMode.Asc(false),
      val items: List<SiteSummaryItem> = emptyList(),
      val searchItems: List<SiteSummaryItem> = emptyList(),
      val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
      val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
    ) : Marker, Parcelable

    /**
     * Defaults to an empty Data, so Load() starts with no items, no search text and the dialog
     * hidden.
     */
    data class Load(val data: Data = Data()) : State

    data class Show(val data: Data) : State

    data class SortSites(val data: Data) : State

    /**
     * firstTime is true when the search text before this update was empty, as computed in reduce
     * for SearchTextUpdated.
     */
    data class FilterSites(
      val data: Data,
      val firstTime: Boolean = true
    ) : State

    data class EditConstructionSite(
      val data: Data,
      val item: SiteSummaryItem
    ) : State

    data class OpenConstructionSite(
      val data: Data,
      val item: SiteSummaryItem
    ) : State

    data class DeleteSite(
      val data: Data,
      val item: SiteSummaryItem
    ) : State

    data class AddConstructionSite(val data: Data) : State

    data class DeleteSiteConfirmation(
      val data: Data,
      val item: SiteSummaryItem
    ) : State

    data class DeleteSiteNoRightMessage(val data: Data) : State

    data class ShowRequestError(val requestError: RequestErrorContent.SimpleRequestError) : State

    /**
     * previousState is the state onboarding was opened from; data is kept so the list content
     * stays reachable.
     */
    data class ShowOnboarding(
      val previousState: State,
      val data: Data
    ) : State

    /**
     * Holds the interrupted state so AcceptDataProcessingAgreement can later be built from it.
     */
    data class ProcessingAgreementDenied(val previousState: State) : State

    data class AcceptDataProcessingAgreement(val previousState: State) : State

    data class InvalidatedAccessToken(val previousState: State) : State

    object Closed : State, Marker by SingletonEquality(Closed::class)

    object Idle : State, Marker by SingletonEquality(Idle::class)

    /**
     * Each state maps to at most one effect. FilterSites filters the full items list, not
     * searchItems, and SortSites sends sortedItems(data) together with the already advanced
     * sortMode. This when and navigationAction list every subtype without an else branch, so a new
     * State must be added to both.
     */
    override val effects: Set<Effect>
      get() = when (this) {
        is Load -> setOf(Effect.LoadItems)
        is FilterSites -> setOf(Effect.FilterItems(data.searchText, data.items))
        is SortSites -> setOf(Effect.SortItems(data.sortMode, sortedItems(data)))
        is DeleteSite -> setOf(Effect.DeleteItem(item))
        is AcceptDataProcessingAgreement -> setOf(AgreementDenial.DenialEffect)
        is Show,
        is DeleteSiteConfirmation,
        is DeleteSiteNoRightMessage,
        is AddConstructionSite,
        is ShowOnboarding,
        is EditConstructionSite,
        is OpenConstructionSite,
        is ShowRequestError,
        is InvalidatedAccessToken,
        is Closed,
        is Idle,
        is ProcessingAgreementDenied -> emptySet()
      }

    /**
     * In-screen states return null, Idle returns Feedback.None, and the edit, open, add and
     * onboarding states return a Navigate feedback. Edit passes the item's siteId with
     * OpenMode.Edit, Add uses OpenMode.Create with no id, and Open hands the whole item to the
     * areas screen as parentSite.
     */
    @ExperimentalFoundationApi
    override val navigationAction: Feedback?
      get() = when (this) {
        is Show,
        is Load,
        is FilterSites,
        is SortSites,
        is DeleteSite,
        is DeleteSiteConfirmation,
        is DeleteSiteNoRightMessage,
        is AcceptDataProcessingAgreement,
        is ShowRequestError,
        is ProcessingAgreementDenied -> null

        is InvalidatedAccessToken -> {
          // Navigation for an invalid token comes from accessTokenInvalid(); this state emits no
          // effects.
          accessTokenInvalid()
        }

        is Closed -> {
          // Closed emits no effects; its only output is the feedback from updateRequired().
          updateRequired()
        }

        is EditConstructionSite ->
          Feedback.Navigate(
            destination = Destinations.EditSite(
              initialState = EditSiteViewModel.State.Load(
                data = EditSiteViewModel.State.Data(
                  openMode = OpenMode.Edit,
                  id = item.siteId
                )
              )
            )
          )

        is OpenConstructionSite -> Feedback.Navigate(
          destination = Destinations.Areas(
            data = AreasViewModel.State.Data(
              parentSite = item
            )
          )
        )

        is AddConstructionSite -> Feedback.Navigate(
          destination = Destinations.EditSite(
            initialState = EditSiteViewModel.State.Load(
              data = EditSiteViewModel.State.Data(
                openMode = OpenMode.Create
              )
            )
          )
        )

        is Idle -> Feedback.None
        is ShowOnboarding -> Feedback.Navigate(
          destination = Destinations.Onboarding(
            initialState = OnboardingViewModel.State.Initial(
              data = OnboardingViewModel.State.Data(
                pagerContentProvider = { pagerState, onStartNow ->
                  sitesPagerContent(
                    pagerState = pagerState,
                    onStartNow = onStartNow
                  )
                }
              )
            )
          ),
          transition = Navigation.NavigationTransition.SLIDE
        )
      }

    /**
     * ProcessingAgreementDenied is matched first, so every event in that state goes to
     * reduceProcessingAgreementDenied with builders for
     * AcceptDataProcessingAgreement(previousState), Idle and staying put, and none of the branches
     * below runs. Elsewhere, ItemsRefreshed reloads keeping the scroll position, while
     * RefreshRequested reloads from the first position.
     */
    override fun reduce(event: Event): State = when (this) {
      is ProcessingAgreementDenied -> reduceProcessingAgreementDenied(
        event,
        { AcceptDataProcessingAgreement(previousState) },
        { Idle },
        { this }
      )

      else -> when (event) {
        is RootEvent -> reduceRootEvent(
          event,
          this,
          { if (it is AcceptDataProcessingAgreement) it.previousState else AcceptDataProcessingAgreement(it) },
          Idle,
          {
            // Builder passed to reduceRootEvent: a wrapper state is unwrapped to its
            // previousState, and any other state becomes a reload scrolled to the first position.
            when (it) {
              is AcceptDataProcessingAgreement -> it.previousState
              is InvalidatedAccessToken -> it.previousState
              else -> Load(
                data = data.copy(
                  scrollPosition = ScrollPosition.FirstPosition
                )
              )
            }
          }
        )

        is AgreementEvent -> when (event) {
          is AgreementEvent.UpdateRequiredReceived -> {
            // Closed drops the current Data; it is not ProcessingAgreementDenied, so later events
            // still reach the branches below.
            Closed
          }

          is AgreementEvent.AccessTokenInvalidated -> {
            // A second invalidation while already in InvalidatedAccessToken keeps the current state
            // instead of nesting another wrapper.
            if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
          }

          is AgreementEvent.ProcessingAgreementRejected -> {
            // Wraps the current state so the agreement flow can return to it.
            ProcessingAgreementDenied(this)
          }

          is ErrorEvent -> ShowRequestError(
            requestError = RequestErrorContent.SimpleRequestError(
              errorMessage = event.message
            )
          )
        }

        is Event.UiEvent.AddSiteClicked -> AddConstructionSite(
          data = data
        )

        is Event.UiEvent.OpenConstructionSiteArea ->
          OpenConstructionSite(data = data, item = event.item)

        is Event.UiEvent.SearchTextUpdated -> data.let {
          // Uses it, the data before the copy. Example: stored text empty and the user types "a"
          // gives firstTime true; typing "ab" next gives false because the stored text is then
          // "a".
          FilterSites(
            data = it.copy(searchText = event.searchText),
            firstTime = it.searchText.value.isEmpty()
          )
        }

        is Event.UiEvent.SortSitesRequested -> SortSites(
          data.let { data -> data.copy(sortMode = data.sortMode.nextSortMode()) }
        )

        is Event.UiEvent.EditSiteClicked -> EditConstructionSite(
          data = data,
          item = event.item
        )

        is Event.UiEvent.DeleteSiteClicked -> when (event.hasRight) {
          // The dialog is shown through the Data flag, and the item is kept in the state so a
          // later Confirmed knows which site to delete.
          true -> DeleteSiteConfirmation(
            data = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing),
            item = event.item
          )

          // Data is passed on unchanged, so the dialog flag stays as it was.
          false -> DeleteSiteNoRightMessage(data = data)
        }

        is Event.UiEvent.AlertDialogEvent -> data.copy(
          confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden
        ).let {
          // The dialog flag is reset to Hidden before matching the dialog event, so both dismiss
          // and confirm leave the dialog closed.
          when (event.event) {
            ConfirmationAlertDialogState.Event.Dismissed -> Show(it)

            // Deletion happens only when the current state is DeleteSiteConfirmation; Confirmed in
            // any other state just shows the list. The site is removed from items by equality at
            // once, and DeleteSite then emits DeleteItem for the same item.
            ConfirmationAlertDialogState.Event.Confirmed -> when (this) {
              is DeleteSiteConfirmation ->
                DeleteSite(
                  data = it.copy(items = it.items.filterNot { site -> site == this.item }),
                  item = this.item
                )

              else -> Show(it)
            }
          }
        }

        is ItemsLoaded -> Show(
          data = data.copy(
            searchText = SearchText.EMPTY,
            sortMode = SortMode.Asc(),
            items = event.items,
            searchItems = emptyList()
          )
        )

        is SearchItemsUpdated -> Show(
          data = data.copy(
            searchItems = event.items,
            scrollPosition = ScrollPosition.FirstPosition
          )
        )

        is ItemsChanged -> Show(
          data = when (data.searchText.value.isEmpty()) {
            // With an empty search the full list is replaced; during a search only searchItems
            // changes. Example: with searchText "ab", event.items becomes searchItems and items
            // keeps its earlier value.
            true -> data.copy(items = event.items)
            else -> data.copy(searchItems = event.items)
          }.copy(scrollPosition = ScrollPosition.FirstPosition)
        )

        is ItemsRefreshed -> Load(
          data = data.copy(scrollPosition = ScrollPosition.KeepPosition)
        )

        is Event.UiEvent.ResetRequested -> Idle

        is Event.UiEvent.RefreshRequested ->
          Load(data = data.copy(scrollPosition = ScrollPosition.FirstPosition))

        is Event.UiEvent.ShowOnboardingRequested -> ShowOnboarding(
          previousState = this,
          data = data
        )
      }
    }
  }
}
