/*
 * Runs the building-transfer screen as a state machine. reduce maps each event to a new state,
 * requests() says which work a state needs, and effects runs that work through the repositories
 * and returns a data event. A normal pass goes Load, then Show, then RequestTransferBuilding, then
 * TransferBuilding, then BuildingTransferred, and finally Close, which navigates back. Every state
 * carries the same Data, so the site and user survive each step. Errors become ShowRequestError,
 * and Refresh starts a new load from there.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable
import de.daldarel.profiberaterapp.catalog.services.UserWsDTO
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object TransferBuildingViewModel {
    sealed class State : FeedbackSystemState<State, Event, Request>, Equatable {
        abstract val data: Data

        /**
         * The result depends only on the event, never on the current state, and data is always
         * carried over. For example, CancelTransferBuilding gives Show in any state.
         */
        override fun reduce(event: Event): State {
            return when (event) {
                is Event.Ui.Refresh -> State.Load(data)

                is Event.Data.RequestError -> State.ShowRequestError(
                    data = data,
                    requestError = RequestErrorContent.SimpleRequestError(
                        RequestErrorTitle("Request error"),
                        RequestErrorMessage(event.exception.message.orEmpty())
                    )
                )

                is Event.Data.SiteSummaryLoaded -> State.Show(
                    data.copy(
                        siteSummary = event.siteSummary,
                        user = event.user
                    )
                )

                is Event.Ui.RequestTransferBuilding -> State.RequestTransferBuilding(data)
                is Event.Ui.CancelTransferBuilding -> State.Show(data)
                is Event.Ui.TransferBuildingConfirmed -> State.TransferBuilding(data)
                is Event.Data.BuildingTransferred -> State.BuildingTransferred(data)
                is Event.Ui.AcknowledgeBuildingTransferred -> State.Close(data)
            }
        }

        /**
         * Only Load and TransferBuilding start work. Each Refresh re-enters Load, so it sends a
         * new LoadSiteSummary; every other state sends nothing.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> setOf(Request.LoadSiteSummary(data.site, data.user))
            is TransferBuilding -> setOf(Request.TransferBuilding(data.site))
            else -> emptySet()
        }

        /**
         * Close is the only state that navigates; every other state returns null.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Close -> NavigationAction.GoBack
                else -> null
            }

        data class Show(override val data: Data) : State()
        data class Load(override val data: Data) : State()
        data class RequestTransferBuilding(override val data: Data) : State()
        data class TransferBuilding(override val data: Data) : State()
        data class Close(override val data: Data) : State()
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent
        ) : State()

        data class BuildingTransferred(
            override val data: Data
        ) : State()

        /**
         * siteSummary stays null until the first SiteSummaryLoaded arrives.
         */
        @Parcelize
        data class Data(
            val site: CmcdSite,
            val siteSummary: CdSiteSummariesItem? = null,
            val user: UserWsDTO
        ) : Parcelable
    }

    sealed interface Request : Equatable {
        data class LoadSiteSummary(val site: CmcdSite, val user: UserWsDTO) : Request
        data class TransferBuilding(val site: CmcdSite) : Request
    }

    sealed interface Event {
        sealed interface Ui : Event {
            object Refresh : Ui
            object RequestTransferBuilding : Ui
            object CancelTransferBuilding : Ui
            object TransferBuildingConfirmed : Ui
            object AcknowledgeBuildingTransferred : Ui
        }

        sealed interface Data : Event {
            data class RequestError(val exception: Exception) : Data
            data class SiteSummaryLoaded(
                val siteSummary: CdSiteSummariesItem,
                val user: UserWsDTO
            ) : Data

            object BuildingTransferred : Data
        }
    }

    /**
     * Handles one request and returns one event. An exception thrown in block goes to recover,
     * which wraps it as RequestError, so the reducer gets an event on failure as well.
     */
    fun effects(
        request: Request,
        sitesRepository: CdSitesRepository,
        cmcdSitesRepository: CmcdSitesRepository
    ): InfallibleFlow<Event> = infallibleFlow(
        recover = { Event.Data.RequestError(it) },
        block = {
            when (request) {
                is Request.LoadSiteSummary -> {
                    // Only non-archived sites are fetched, so a site that is archived cannot be
                    // found here.
                    val sites = sitesRepository
                        .sites(Archived(false))
                        .sites
                    // first throws NoSuchElementException when no fetched site shares the
                    // request's siteId. That exception then goes to recover and becomes
                    // RequestError.
                    val site = sites.first {
                        it.siteId == request.site.siteId
                    }
                    // The user from the request is passed back unchanged.
                    Event.Data.SiteSummaryLoaded(site, request.user)
                }

                is Request.TransferBuilding -> {
                    // The call's result is not used; BuildingTransferred is returned once the call
                    // completes without throwing.
                    cmcdSitesRepository
                        .changeSiteOwnership(request.site.siteId.value)
                    Event.Data.BuildingTransferred
                }
            }
        }
    )
}
