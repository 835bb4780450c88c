/*
 * Holds the state machine for a screen that lists the areas of one site. Each immutable State
 * carries a shared Data snapshot. reduce maps an incoming event to the next State, and the new
 * State then reports two outputs: effects() returns the work to run (loading, filtering, sorting
 * or deleting), and effect() returns navigation or account feedback. The account-related wrapper
 * states keep the state they interrupted, so the flow can resume from it later.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.common.SortMode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.FcConstructionSiteAreaSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SiteSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.data.model.NavigationEffect.EditAreaEffect
import de.daldarel.profiberaterapp.fischer_connect.data.model.NavigationEffect.OpenAreaEffect
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.common.OpenMode
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.pelnora.common.feedbacksystem.Feedback
import de.pelnora.common.feedbacksystem.FeedbackReducer
import de.pelnora.common.util.Marker
import kotlinx.parcelize.Parcelize

object AreasViewModel {
    /**
     * Work requests that a State emits through effects(). Each one carries every value the work
     * needs, so running it does not require the State itself.
     */
    sealed interface Effect : Marker {
        data class GetSummaryItems(val siteId: SiteId) : Effect
        /**
         * Carries the full unfiltered items list along with the search text, so filtering always
         * starts from every loaded area rather than from an earlier result.
         */
        data class FilterItems(
            val searchText: SearchText,
            val items: List<FcConstructionSiteAreaSummaryItem>,
        ) : Effect

        /**
         * The items list given here comes from sortedItems(data) in effects(), not straight from
         * Data.items.
         */
        data class SortItems(
            val sortMode: SortMode,
            val items: List<FcConstructionSiteAreaSummaryItem>,
        ) : Effect

        /**
         * Sent after the item has already been removed from Data.items, so the list shrinks on
         * screen before the delete work runs.
         */
        data class DeleteItem(
            val siteId: SiteId,
            val areaId: AreaId,
        ) : Effect
    }

    /**
     * Has no members of its own. reduce handles it through the subtypes it matches, such as
     * RootEvent, AgreementEvent, SearchTextChanged and ItemsLoaded.
     */
    sealed interface Event

    /**
     * Every state exposes a Data value. The three wrapper states (ProcessingAgreementDenied,
     * AcceptDataProcessingAgreement and InvalidatedAccessToken) forward it from previousState
     * instead of holding their own copy.
     */
    sealed interface State : FeedbackReducer<State, Event, Effect> {
        val data: Data

        /**
         * Parcelable snapshot of the screen. items holds the unfiltered list, and searchItems
         * holds the results while search text is set. ItemsUpdated decides which of the two to
         * write by checking whether searchText is empty.
         */
        @Parcelize data class Data(
            val siteItem: SiteSummaryItem,
            val searchText: SearchText = SearchText.EMPTY,
            val sortMode: SortMode = SortMode.Asc(false),
            val items: List<FcConstructionSiteAreaSummaryItem> = listOf(),
            val searchItems: List<FcConstructionSiteAreaSummaryItem> = listOf(),
            val scrollPosition: ScrollPosition = ScrollPosition.KeepPosition,
            val confirmationAlertDialogState: ConfirmationAlertDialogState = ConfirmationAlertDialogState.Hidden,
        ) : Marker, Parcelable

        // MAIN STATES

        data class Load(override val data: Data) : State
        /**
         * Resting state: it emits no effects and no feedback, and it waits for the next event.
         */
        data class Show(override val data: Data) : State

        /**
         * firstTime is true when the search text was empty before this change. For example, typing
         * "a" into an empty field gives true, and then typing "ab" gives false.
         */
        data class FilterAreas(
            override val data: Data,
            val firstTime: Boolean = true,
        ) : State

        /**
         * Reached by SortModeToggled, which has already advanced sortMode with next() before this
         * state is built.
         */
        data class SortAreas(override val data: Data) : State

        data class AddConstructionSiteArea(override val data: Data) : State

        /**
         * effect() turns this state into an OpenAreaEffect for areaItem, with every child list
         * starting out empty.
         */
        data class OpenConstructionSiteArea(
            override val data: Data,
            val areaItem: FcConstructionSiteAreaSummaryItem,
        ) : State

        /**
         * effect() turns this state into an EditAreaEffect in Edit mode that names areaItem's
         * areaId.
         */
        data class EditConstructionSiteArea(
            override val data: Data,
            val areaItem: FcConstructionSiteAreaSummaryItem,
        ) : State

        /**
         * The dialog is marked Showing in data. item is kept here so that a later Confirmed answer
         * knows which area to delete.
         */
        data class DeleteAreaConfirmation(
            override val data: Data,
            val item: FcConstructionSiteAreaSummaryItem,
        ) : State

        /**
         * data has already had item removed, and effects() asks to delete item.areaId from the
         * site.
         */
        data class DeleteArea(
            override val data: Data,
            val item: FcConstructionSiteAreaSummaryItem,
        ) : State

        /**
         * Entered from an ErrorEvent, which is wrapped as a SimpleRequestError while the current
         * data is kept.
         */
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError,
        ) : State

        /**
         * effect() returns Feedback.None for this state, while most screen states return null.
         */
        data class GoToRoot(override val data: Data) : State

        // AUTH STATES

        data class ProcessingAgreementDenied(
            val previousState: State,
        ) : State {
            /**
             * Forwards the interrupted state's data, so rejecting the agreement does not lose the
             * list, search text or sort mode.
             */
            override val data: Data
                get() = previousState.data
        }

        /**
         * Its effects() emits AgreementEffect.DenialEffect. A later root event can unwrap it back
         * to previousState.
         */
        data class AcceptDataProcessingAgreement(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * A second AccessTokenInvalidated event does not wrap this state again, so there is only
         * ever one layer around the interrupted state.
         */
        data class InvalidatedAccessToken(
            val previousState: State,
        ) : State {
            override val data: Data
                get() = previousState.data
        }

        /**
         * effect() delegates to updateRequired(), and effects() is empty.
         */
        data class UpdateRequired(override val data: Data) : State

        /**
         * While the agreement is denied, every event goes through event.dispatch with three
         * outcomes: resume toward acceptance with the same previousState, leave via GoToRoot, or
         * stay in this state. In all other states, a root event unwraps
         * AcceptDataProcessingAgreement or InvalidatedAccessToken back to the stored state.
         * Otherwise it restarts with Load at FirstPosition. A confirmation answer deletes an item
         * only when the current state is DeleteAreaConfirmation.
         */
        override fun reduce(event: Event): State = when (this) {
            is ProcessingAgreementDenied -> event.dispatch({ AcceptDataProcessingAgreement(previousState) }, { GoToRoot(data) }) { this }
            else -> when (event) {
                is RootEvent -> event.dispatchRoot(this,
                    { if (it is AcceptDataProcessingAgreement) it.previousState else AcceptDataProcessingAgreement(it) },
                    GoToRoot(data),
                    { if (it is AcceptDataProcessingAgreement) it.previousState else if (it is InvalidatedAccessToken) it.previousState else Load(data.copy(scrollPosition = ScrollPosition.FirstPosition)) })

                is AgreementEvent -> when (event) {
                    is AgreementEvent.ProcessingAgreementRejected -> ProcessingAgreementDenied(this)
                    is AgreementEvent.AccessTokenInvalidated -> if (this is InvalidatedAccessToken) this else InvalidatedAccessToken(this)
                    is ErrorEvent -> ShowRequestError(data, RequestErrorContent.SimpleRequestError(error = event.error))
                    is AgreementEvent.UpdateRequiredReceived -> UpdateRequired(data)
                }

                is SearchTextChanged -> FilterAreas(
                    data.copy(searchText = event.text),
                    // true while no search text was entered before this change
                    firstTime = data.searchText.isEmpty(),
                )

                is Ignored -> this
                is SortModeToggled -> SortAreas(data.copy(sortMode = data.sortMode.next()))
                is AddAreaClicked -> AddConstructionSiteArea(data)

                is OpenAreaRequested -> OpenConstructionSiteArea(data, event.areaItem)
                is EditAreaRequested -> EditConstructionSiteArea(data, event.areaItem)

                is DeleteAreaRequested -> DeleteAreaConfirmation(
                    data = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Showing),
                    item = event.item,
                )

                is ConfirmationAnswered -> {
                    // The dialog is hidden for both answers before the outcome is chosen, so no
                    // path leaves it in the Showing state.
                    val newData = data.copy(confirmationAlertDialogState = ConfirmationAlertDialogState.Hidden)

                    // Dismissed and any confirmation that arrives outside DeleteAreaConfirmation
                    // both return to Show, leaving items untouched.
                    when (event.answer) {
                        ConfirmationAlertDialogState.Answer.Dismissed -> Show(newData)
                        ConfirmationAlertDialogState.Answer.Confirmed -> when (this) {
                            is DeleteAreaConfirmation -> {
                                // Removes every element equal to item, so duplicates of it are
                                // removed too. searchItems is not filtered here.
                                val newData2 = newData.copy(items = newData.items.filter { it != item })
                                DeleteArea(newData2, item)
                            }

                            else -> Show(newData)
                        }
                    }
                }

                is ItemsLoaded -> Show(
                    data.copy(
                        searchText = SearchText.EMPTY,
                        sortMode = SortMode.Asc(),
                        items = event.items,
                        searchItems = listOf(),
                    )
                )

                is ItemsUpdated -> Show(
                    data.let {
                        // For example, with searchText "ab" the new list replaces searchItems and
                        // items stays as it was. With empty text it replaces items. In both cases
                        // the scroll position resets to the first item.
                        if (it.searchText.isEmpty()) it.copy(items = event.items)
                        else it.copy(searchItems = event.items)
                    }.copy(scrollPosition = ScrollPosition.FirstPosition)
                )

                is SearchResultsLoaded -> Show(
                    data.copy(
                        searchItems = event.items,
                        scrollPosition = ScrollPosition.FirstPosition,
                    )
                )

                is Reloaded -> Load(data.copy(scrollPosition = ScrollPosition.KeepPosition))
            }
        }

        /**
         * Navigation and account feedback. Creating an area and editing an area both produce an
         * EditAreaEffect. Only Edit mode passes an areaId.
         */
        override fun effect(): Feedback? = when (this) {
            is InvalidatedAccessToken -> accessTokenInvalidated()
            is UpdateRequired -> updateRequired()

            is EditConstructionSiteArea -> Feedback.Dispatch(
                EditAreaEffect(
                    load = EditAreaViewModel.State.Load(
                        data = EditAreaViewModel.State.Data(
                            openMode = OpenMode.Edit,
                            siteId = data.siteItem.siteId,
                            siteName = data.siteItem.name,
                            areaId = areaItem.areaId,
                        )
                    )
                )
            )

            is OpenConstructionSiteArea -> Feedback.Dispatch(
                data = OpenAreaEffect(
                    load = AreaViewModel.State.Load(
                        data = AreaViewModel.State.Data(
                            siteId = data.siteItem.siteId,
                            siteName = data.siteItem.name,
                            areaId = areaItem.areaId,
                            areaName = areaItem.name,
                            detectionDisabled = false,
                            assemblyProtocolState = AreaViewModel.State.Data.ChildState.AssemblyProtocolState(
                                emptyList(),
                            ),
                            firestopState = AreaViewModel.State.Data.ChildState.FirestopState(emptyList()),
                            sensorGatewayState = AreaViewModel.State.Data.ChildState.SensorGatewayState(),
                            washerState = AreaViewModel.State.Data.ChildState.WasherState(),
                        ),
                    )
                )
            )

            is AddConstructionSiteArea -> Feedback.Dispatch(
                data = EditAreaEffect(
                    load = EditAreaViewModel.State.Load(
                        data = EditAreaViewModel.State.Data(
                            openMode = OpenMode.Create,
                            siteId = data.siteItem.siteId,
                            siteName = data.siteItem.name,
                        ),
                    )
                )
            )

            is GoToRoot -> Feedback.None
            is Show, is Load, is FilterAreas, is SortAreas, is DeleteArea, is DeleteAreaConfirmation,
            is ShowRequestError, is AcceptDataProcessingAgreement, is ProcessingAgreementDenied -> null
        }

        /**
         * Background work for each state. Load requests the site's summary items. FilterAreas
         * sends the search text together with the full list. DeleteArea sends the site and area
         * ids of the removed item.
         */
        override fun effects(): Set<Effect> = when (this) {
            is ProcessingAgreementDenied -> throw NoWhenBranchMatchedException()
            is AcceptDataProcessingAgreement -> setOf(AgreementEffect.DenialEffect)
            is InvalidatedAccessToken -> emptySet()
            is UpdateRequired -> emptySet()
            is ShowRequestError -> emptySet()
            is Load -> setOf(Effect.GetSummaryItems(data.siteItem.siteId))
            is Show -> emptySet()
            is FilterAreas -> setOf(Effect.FilterItems(data.searchText, data.items))
            is SortAreas -> setOf(Effect.SortItems(data.sortMode, sortedItems(data)))
            is DeleteAreaConfirmation -> emptySet()
            is DeleteArea -> setOf(Effect.DeleteItem(data.siteItem.siteId, item.areaId))
            is AddConstructionSiteArea -> emptySet()
            is OpenConstructionSiteArea -> emptySet()
            is EditConstructionSiteArea -> emptySet()
            is GoToRoot -> emptySet()
        }
    }
}
