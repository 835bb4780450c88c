/*
 * Models a screen with a single state, Show, that asks for no navigation and no requests. Its
 * reducer returns the state unchanged for every event, so nothing that arrives, the back-press
 * event included, can move it elsewhere. effects builds its flow with infallibleFlowOf and no
 * events.
 */
package de.daldarel.profiberaterapp.util.services

import android.os.Parcel
import android.os.Parcelable
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlowOf
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.flow.Flow
import kotlinx.parcelize.Parcelize

object AppUpdateNeededViewModel {
    sealed class State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        @Parcelize
        object Show : State(), Equatable by ClassEquatable(Show::class)

        override val navigationAction: NavigationAction? = null

        override fun requests(): Set<Request> = emptySet()

        /**
         * OnBackPressed also lands here and maps back to Show, so this reducer offers no way out
         * of the screen.
         */
        override fun reduce(event: Event): State = this
    }

    sealed class Event {
        sealed class Ui : Event() {
            object OnBackPressed : Ui()
        }
    }

    sealed class Request : Equatable

    fun effects() = infallibleFlowOf<Event>()
}
