/*
 * Drives a shopping-cart screen as a state machine. Each State carries Data holding the cart URL
 * and a refresh flag, and reduce maps an incoming Event to the next State. requests lists the work
 * a State needs: Load and Refresh ask for Request.Login. effects runs that request against the
 * repository and emits an Event, which feeds back through reduce to reach Show or
 * ShowRequestError. Wrapper states keep the state they interrupted, so the flow can return to it
 * later.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import kotlinx.coroutines.flow.flow
import de.pelnora.common.feedbacksystem.coroutines.infallible
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import android.os.Parcelable

import androidx.compose.runtime.Immutable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.util.compose.RequestErrorContent
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

object ShoppingCartViewModel {
    sealed interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        @Parcelize
        @Immutable
        data class Load(override val data: Data) : State

        @Parcelize
        @Immutable
        data class Show(
            override val data: Data,
            val tryToGoBack: Boolean = false
        ) : State

        @Parcelize
        @Immutable
        data class Refresh(override val data: Data) : State

        @Parcelize
        data class ShowRequestError(
            override val data: Data,
            val requestError: RequestErrorContent,
        ) : State

        @Parcelize
        @Immutable
        data class GoToRoot(override val data: Data) : State

        @Parcelize
        @Immutable
        data class Close(override val data: Data) : State

        /**
         * Data is not a constructor property, so Parcelize leaves it out of the parcel; the
         * initializer recomputes it from previousState after restore.
         */
        @Parcelize
        data class AcceptDataProcessingAgreement(val previousState: State) : State {
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        @Parcelize
        @Immutable
        data class UpdateRequired(override val data: Data) : State

        @Parcelize
        data class ProcessingAgreementDenied(val previousState: State) : State {
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        @Parcelize
        data class InvalidatedAccessToken(val previousState: State) : State {
            @IgnoredOnParcel
            override val data: Data = previousState.data
        }

        @Parcelize
        @Immutable
        data class Data(
            val cartUrl: CartUrl,
            val isRefreshing: Boolean = false,
        ) : Parcelable

        /**
         * Only Close and UpdateRequired produce navigation; every other state returns null.
         */
        override val navigationAction: NavigationAction?
            get() {
                return when (this) {
                    is Close -> NavigationAction.GoBack
                    is UpdateRequired -> navigateToUpdateRequired()
                    else -> null
                }
            }

        /**
         * ProcessingAgreementDenied is matched before the event, so every event in that state goes
         * to onProcessingAgreementDeniedState with three candidates: accept the agreement around
         * previousState, GoToRoot, or stay unchanged.
         */
        override fun reduce(event: Event): State {
            return when (this) {
                is ProcessingAgreementDenied -> onProcessingAgreementDeniedState(
                    event,
                    {
                        AcceptDataProcessingAgreement(previousState)
                    },
                    { GoToRoot(data) },
                    { this })
                else -> when (event) {
                    is FischerConnectEvent -> {
                        onFischerConnectEvent(
                            event,
                            this,
                            {
                                // Toggles the agreement screen. From Show it wraps the current
                                // state; from AcceptDataProcessingAgreement(Show) it returns Show.
                                when (it) {
                                    is AcceptDataProcessingAgreement -> it.previousState
                                    else -> AcceptDataProcessingAgreement(
                                        previousState = it
                                    )
                                }
                            },
                            GoToRoot(data),
                            {
                                // Unwraps AcceptDataProcessingAgreement or InvalidatedAccessToken
                                // back to the state they interrupted. Any other state restarts
                                // with Load, which triggers a new login request.
                                when (it) {
                                    is AcceptDataProcessingAgreement -> it.previousState
                                    is InvalidatedAccessToken -> it.previousState
                                    else -> {
                                        Load(data)
                                    }
                                }
                            }
                        )
                    }
                    is Error -> when (event) {
                        is CanRequestError.RequestError -> {
                            // Keeps data so the cart URL survives for a later Load or Refresh.
                            ShowRequestError(
                                data = data,
                                requestError = RequestErrorContent.SimpleRequestError(
                                    exception = event.exception
                                )
                            )
                        }
                        is Error.InvalidatedAccessToken -> {
                            // Stores the whole current state so the lambda above can resume it
                            // once the token issue is resolved.
                            InvalidatedAccessToken(previousState = this)
                        }
                        is Error.UpdateRequired -> {
                            UpdateRequired(data)
                        }
                        is Error.ProcessingAgreementDenied -> ProcessingAgreementDenied(previousState = this)
                    }
                    Event.Data.OnLogin -> {
                        // Clears the flag set by Refresh. For example, Refresh(isRefreshing =
                        // true) issues Login, OnLogin arrives, and the result is Show(isRefreshing
                        // = false).
                        Show(data.copy(isRefreshing = false))
                    }
                    is CanGoBack.OnBackPressed -> Show(data, true)
                    is Event.Ui.OnWebViewBackNavigation -> Show(data, false)
                    Event.Ui.Close -> Close(data)
                    Event.Ui.Refresh -> Refresh(data.copy(isRefreshing = true))
                }
            }
        }

        /**
         * Only Load and Refresh issue work. The other states are listed rather than covered by
         * else, so adding a State forces a decision here.
         */
        override fun requests(): Set<Request> {
            return when (this) {
                is Refresh, is Load -> {
                    setOf(
                        Request.Login(cartUrl = data.cartUrl)
                    )
                }
                is ShowRequestError,
                is GoToRoot,
                is Show,
                is Close,
                is AcceptDataProcessingAgreement,
                is InvalidatedAccessToken,
                is ProcessingAgreementDenied,
                is UpdateRequired -> {
                    emptySet()
                }
            }
        }
    }

    sealed interface Event {
        sealed interface Ui : Event {
            @Immutable
            object Refresh : Ui

            @Immutable
            object Close : Ui

            @Immutable
            object OnWebViewBackNavigation : Ui

        }

        sealed interface Data : Event {
            @Immutable
            object OnLogin : Event

        }
    }

    sealed interface Request : Equatable {
        /**
         * Equality comes from ClassEquatable built on the Login class, not from the data class
         * fields.
         */
        data class Login(val cartUrl: CartUrl) : Request, Equatable by ClassEquatable(Login::class)

    }

    // Effects

    fun effects(
        request: Request,
        repository: ShoppingCartRepository,
        stringResource: (Int) -> String,
    ): InfallibleFlow<Event> {
        // Exceptions thrown in the block are handed to CanRequestError::RequestError, which reduce
        // turns into ShowRequestError.
        return infallibleFlow(recover = CanRequestError::RequestError) {
                when (request) {
                    is Request.Login -> {
                        // openSession reports success as a Boolean rather than by throwing.
                        val successfullyLoggedIn = repository.openSession()

                        if (successfullyLoggedIn) {
                            Event.Data.OnLogin
                        } else {
                            // error throws IllegalStateException carrying the localized message,
                            // so a failed login takes the same recover path as any thrown
                            // exception.
                            error(stringResource((R.string.shopping_cart_unable_to_load)))
                        }
                    }
                }
            }
    }
}
