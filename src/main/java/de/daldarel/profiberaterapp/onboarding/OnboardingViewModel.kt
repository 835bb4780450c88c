/*
 * Models the onboarding screen as a two-state machine in which Initial and Close both carry the
 * same Data, a lambda that builds pages from a pager state and a close callback. reduce keeps that
 * Data across every event and moves to Close only on Event.Close. navigationAction turns Close
 * into GoBack.
 */
package de.daldarel.profiberaterapp.onboarding

import android.os.Parcelable
import com.google.accompanist.pager.PagerState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object OnboardingViewModel {
    sealed interface State: FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        data class Initial(override val data: Data = Data { _, _ -> emptyList()}): State
        @Parcelize
        data class Close(override val data: Data): State

        @Parcelize
        data class Data(val pages: (scope: PagerState, onClose: () -> Unit) -> List<PagerScreenPage<State, Event>>): Parcelable

        val data: Data

        override fun reduce(event: Event): State = when(event) {
            is Event.Error -> Initial(data) //TODO dismiss
            is Event.Some ->  Initial(data)
            is Event.Close ->  Close(data)
        }

        /**
         * Returns an empty set for every state, so no requests are ever produced.
         */
        override fun requests(): Set<Request> = setOf()

        override val navigationAction: NavigationAction? get() = when(this) {
            is Initial -> null
            is Close -> NavigationAction.GoBack
        }
    }

    sealed interface Request: Equatable

    sealed interface Event {
        data class Error(val exception: Exception): Event
        object Some: Event
        object Close: Event
    }

    /**
     * Emits a single Some event and maps an exception to Error, which reduce handles the same way
     * as Some by returning Initial with unchanged data.
     */
    fun effects() = infallibleFlow<Event>(
        // declare the function that notifies about errors
        onError = { Event.Error(it) },
        // declare the function that notifies about being alive
        block = { emit(Event.Some) },
    )
}
