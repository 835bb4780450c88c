/*
 * Builds a state flow from a FeedbackSystemState by delegating to the general stateMachine
 * overload. It passes the state's own reduce as the reducer and its requests as the request
 * selector. The given effects function turns each request into events.
 */
@file:JvmName("FeedbackSystemStateKt")

package de.pelnora.common.feedbacksystem

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.util.Equatable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

fun <
  State : FeedbackSystemState<State, Event, Request>,
  Event,
  Request : Equatable> CoroutineScope.stateMachine(
  initial: State,
  eventChannel: Channel<Event>,
  effects: (CoroutineScope, Request) -> InfallibleFlow<Event>
): Flow<State> = stateMachine(
  initial,
  { state, event -> state.reduce(event) },
  eventChannel,
  { state ->
    // No new requests while a navigation is pending
    if (state.navigationAction != null) {
      emptySet()
    } else {
      state.requests()
    }
  },
  effects
)
