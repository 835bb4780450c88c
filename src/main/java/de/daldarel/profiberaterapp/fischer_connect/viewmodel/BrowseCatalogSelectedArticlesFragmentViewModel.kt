/*
 * Drives a screen that loads catalog product variants for the article numbers of a list of
 * protocols, as a state machine run by the feedback system. A Load state emits a
 * LoadProductVariants request. effects turns that request into a catalog call whose
 * ProductVariantsLoaded event reduces to Show. Error events wrap or replace the current state, and
 * navigationAction maps some of those states to navigation.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object BrowseCatalogSelectedArticlesFragmentViewModel {
    @Immutable
    sealed interface State : FeedbackSystemState<State, Event, Request>,
        Equatable, Parcelable {
        /**
         * Every state exposes data, so the UI can keep showing protocols and variants while an
         * error state is active.
         */
        val data: Data

        @Parcelize
        @Stable
        data class Data(
            val protocols: List<CdProtocolNavigationProtocol>,
            val productVariants: List<ProductVariant>
        ) : Parcelable {
            companion object {
                /**
                 * Empty data for states that keep no earlier state, such as UpdateRequired.
                 */
                val MOCK = Data(
                    protocols = emptyList(),
                    productVariants = emptyList()
                )
            }
        }

        @Parcelize
        @Immutable
        data class Load(override val data: Data) : State

        @Parcelize
        @Immutable
        data class Show(override val data: Data) : State

        @Parcelize
        @Immutable
        data class InvalidatedAccessToken(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        @Immutable
        data class ProcessingAgreementDenied(val previousState: State) : State {
            override val data: Data
                get() = previousState.data
        }

        @Parcelize
        @Immutable
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent.SimpleRequestError
        ) : State

        @Parcelize
        @Immutable
        object UpdateRequired : State, Equatable by ClassEquatable(UpdateRequired::class) {
            override val data: Data
                get() = Data.MOCK
        }

        /**
         * The when must name every event subtype, so a new event needs a branch here.
         * ProductVariantsLoaded keeps the protocols and swaps in the variants. A repeated
         * InvalidatedAccessToken does not nest another wrapper. OnError and ProductVariantSet
         * leave the state as it is.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Data.OnError,
            is Event.Data.ProductVariantSet -> this
            is Event.Data.ProductVariantsLoaded ->
                Show(data.copy(productVariants = event.productVariants))
            is Error.InvalidatedAccessToken -> when (this) {
                is InvalidatedAccessToken -> this
                else -> InvalidatedAccessToken(this)
            }
            is CanRequestError.RequestError ->
                ShowRequestError(data, RequestErrorContent.SimpleRequestError(exception = event.exception))
            is Error.ProcessingAgreementDenied -> when (this) {
                is ProcessingAgreementDenied -> previousState
                else -> ProcessingAgreementDenied(this)
            }
            is Error.UpdateRequired -> UpdateRequired
        }

        /**
         * Only InvalidatedAccessToken and UpdateRequired navigate; every other state stays on this
         * screen.
         */
        override val navigationAction: NavigationAction?
            get() =
                when (this) {
                    is InvalidatedAccessToken -> navigateToLogin()
                    is UpdateRequired -> navigateToUpdateRequired()
                    is ProcessingAgreementDenied -> null
                    is Load -> null
                    is Show -> null
                    is ShowRequestError -> null
                }

        /**
         * Only Load issues a request. Once the state moves to Show or to an error, no further
         * loading is requested.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load -> {
                // Protocols whose articleNumbers is null are skipped, and the rest are joined in
                // protocol order with duplicates kept. For example, [A, B], null and [B] give [A,
                // B, B].
                setOf(
                    Request.LoadProductVariants(
                        data.protocols.mapNotNull { it.articleNumbers }.flatten(),
                    )
                )
            }
            is Show -> emptySet()
            is InvalidatedAccessToken -> emptySet()
            is ProcessingAgreementDenied -> emptySet()
            is UpdateRequired -> emptySet()
            is ShowRequestError -> emptySet()
        }
    }

    sealed interface Event {
        sealed interface Ui : Event {}
        sealed interface Data : Event {
            data class OnError(val exception: Exception) : Data

            data class ProductVariantsLoaded(val productVariants: List<ProductVariant>) : Data
            /**
             * Reduce ignores this event, so sending it never changes the state.
             */
            object ProductVariantSet : Data
        }
    }

    sealed class Request : Equatable {
        data class LoadProductVariants(
            val articleNumbers: List<ArticleNumber>
        ) : Request()
    }

    /**
     * Runs one request as a flow that emits the loaded-variants event. Failures thrown by the
     * catalog call go to Error::factory through recover, so they come back as events instead of
     * ending the flow.
     */
    fun effects(request: Request, catalogService: CatalogService): InfallibleFlow<Event> =
        infallibleFlow<Event>(recover = Error::factory) {
            when (request) {
                is Request.LoadProductVariants ->
                    Event.Data.ProductVariantsLoaded(catalogService.productList(request.articleNumbers))
            }
        }
}
