/*
 * Models the screen for choosing a firestop product as a state machine: each State holds the
 * shared Data and reduces an Event into the next State, passing Data along unchanged. Tapping a
 * product either selects it at once or moves on to choosing an article from its variants. Refresh
 * leads to Load, and request errors become ShowRequestError. FirestopProductSelected and Close map
 * to a GoBack navigation action, while every other state keeps the screen open.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories.CdFirestopRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopAvailableThirdPartyProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object SelectFirestopProductViewModel {
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        /**
         * Only the two end states navigate back. The states are listed without an else branch, so
         * adding a new State fails to compile until it is sorted here.
         */
        override val navigationAction: NavigationAction?
            get() = when (this) {
                is Load,
                is SelectFirestopProduct,
                is ShowRequestError,
                is SelectFirestopArticle,
                -> null

                is FirestopProductSelected,
                is Close,
                -> NavigationAction.GoBack
            }

        /**
         * Each branch hands the current data on as it is, and the result depends only on the
         * event. For example, Refresh gives Load whether the current state is
         * SelectFirestopProduct or ShowRequestError.
         */
        override fun reduce(event: Event): State = when (event) {
            is Event.Ui.Refresh -> Load(data)

            is Event.Error.RequestError -> ShowRequestError(
                data,
                RequestErrorContent.SimpleRequestError(
                    RequestErrorTitle("Request error"),
                    RequestErrorMessage(event.exception.message ?: ""),
                ),
            )

            is Event.Ui.OnProduct -> {
                // This when is an expression, so its two branches must cover every kind of
                // AvailableProduct.
                when (event.product) {
                    is CdFirestopAvailableProduct -> {
                        // A product with a single variant is selected directly
                        if (event.product.variants.size == 1) {
                            val variant = event.product.variants.first()
                            FirestopProductSelected(data, variant)
                        } else {
                            // Both zero variants and two or more variants land here. For example,
                            // a product with 3 variants yields SelectFirestopArticle holding that
                            // product, so the user can pick the article.
                            SelectFirestopArticle(data, event.product)
                        }
                    }

                    is CdFirestopAvailableThirdPartyProduct -> {
                        // Third-party products are selected as they are, with no article step.
                        FirestopProductSelected(
                            data,
                            event.product,
                        )
                    }
                }
            }

            is Event.Ui.Close -> Close(data)
        }

        /**
         * All six states return an empty set, so no state asks for any work. Each state is named
         * here so that a new one must state its own requests.
         */
        override fun requests(): Set<Request> = when (this) {
            is Load,
            is SelectFirestopProduct,
            is ShowRequestError,
            is SelectFirestopArticle,
            is FirestopProductSelected,
            is Close,
            -> emptySet()
        }

        /**
         * Every state carries this object unchanged, and values is empty unless it is given.
         */
        @Parcelize
        data class Data(
            val products: List<AvailableProduct>,
            val values: List<CdFirestopProduct> = emptyList(),
        ) : Parcelable

        @Parcelize
        data class Load(
            override val data: Data,
        ) : State

        @Parcelize
        data class SelectFirestopProduct(
            override val data: Data,
        ) : State

        /**
         * Holds the product with several variants whose article still has to be chosen.
         */
        @Parcelize
        data class SelectFirestopArticle(
            override val data: Data,
            val product: CdFirestopAvailableProduct,
        ) : State

        @Parcelize
        data class FirestopProductSelected(
            override val data: Data,
            val product: SelectableFirestopProduct,
        ) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        @Parcelize
        data class Close(
            override val data: Data,
        ) : State
    }

    fun effects(
        request: Request,
        cdFirestopRepository: CdFirestopRepository,
    ): InfallibleFlow<Event> {
        // The recover lambda turns a thrown exception into Event.Error.RequestError. Reduce then
        // shows that as ShowRequestError, using the exception's message.
        return infallibleFlow<Event>(
            recover = { e -> Event.Error.RequestError(e) },
        ) {
            TODO()
        }
    }

    sealed interface Request : Equatable

    sealed interface Event {
        sealed interface Data : Event

        sealed interface Ui : Event {
            data class OnProduct(
                val product: AvailableProduct,
            ) : Ui

            object Refresh : Ui
            object Close : Data
        }

        sealed interface Error : Event {
            /**
             * Although it is nested in Error, this is a Data event. Reduce matches it by its type,
             * so the nesting does not change how it is handled.
             */
            data class RequestError(
                val exception: Exception,
            ) : Data
        }
    }
}
