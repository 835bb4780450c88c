package de.pelnora.common.feedbacksystem.android

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.debug
import de.pelnora.common.feedbacksystem.stateMachine
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * The view model to store all needed fields for creating a view from a feedback system and
 * passing user interaction back to the feedback system.
 *
 * @param initialState The [FeedbackSystemState] that is known at the beginning of this feedback loop.
 * @param previousState The [FeedbackSystemState] from the screen that is navigated away from.
 * @param effects A lambda that allows to handle action calls that have been inside feedback system objects
 * send by the feedback system. This function is used to create Flows that perform actions like IO.
 * @param Event The Event-Type
 * @param State The State-Type
 * @param Request Every status the feedback system can be in.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
class FeedbackSystemViewModel<State : FeedbackSystemState<State, Event, Request>, Event, Request : Equatable>(
    initialState: State,
    previousState: State? = null,
    effects: CoroutineScope.(Request) -> InfallibleFlow<Event>,
) : ViewModel() {

    // TODO Buffer Handling (Back pressure)
    private val eventChannel = Channel<Event>(10, BufferOverflow.DROP_OLDEST) {
        // Receives events that never reach the state machine, such as the oldest one dropped when
        // ten are already buffered. They are only logged.
        Log.w("UNDELIVERED", "Could not deliver event: $it")
    }
    val initialState = initialState
    var previousState = previousState
    /**
     * The state machine reads events from eventChannel and runs effects in viewModelScope, so it
     * stops when this view model is cleared.
     */
    val stateFlow = viewModelScope.stateMachine(initialState, eventChannel, effects).debug("StateMachine")
    /**
     * Emits only for states whose navigationAction is non-null.
     */
    val navigationAction: Flow<NavigationAction> = stateFlow.mapNotNull { it.navigationAction }

    fun eventHappened(event: Event) {
        // Launching lets non-suspending UI callbacks send events. With DROP_OLDEST, the send
        // itself never waits for buffer space.
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }
}
