/*
 * Runs a state machine whose events come from feedback functions, each given the machine's scope
 * and a replaying flow of states. Events from all feedbacks are merged, folded by the reducer and
 * published through a lazily started shared flow that replays the latest state. The react feedback
 * maps each state to a set of requests and keeps one effect job running per current request.
 */
package de.pelnora.common.feedbacksystem

import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.util.Equatable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Takes the machine's scope and the flow of states, and returns the events this feedback
 * contributes.
 */
typealias Feedback<State, Event> = suspend (CoroutineScope, Flow<State>) -> Flow<Event>

/**
 * Another name under which the program's state machines declare FeedbackSystemState.
 */
typealias FeedbackReducer<State, Event, Request> = FeedbackSystemState<State, Event, Request>

/**
 * Passes the channel's events through unchanged, beside request-driven effects; consuming the
 * channel means its events go only to this machine.
 */
fun <State, Event, Request : Equatable> CoroutineScope.stateMachine(
  initial: State,
  reduce: (State, Event) -> State,
  eventChannel: Channel<Event>,
  requests: (State) -> Set<Request>,
  effects: (CoroutineScope, Request) -> InfallibleFlow<Event>
): Flow<State> = stateMachine(
  initial, reduce,
  listOf(
    { _: CoroutineScope, _: Flow<State> -> eventChannel.consumeAsFlow() },
    react(requests, effects)
  )
)

fun <State, Event> CoroutineScope.stateMachine(
  initial: State,
  reduce: (State, Event) -> State,
  feedback: Iterable<Feedback<State, Event>>
): Flow<State> {
  var accumulator: State = initial

  return flow {
    // A replay of 1 lets a feedback that subscribes late still receive the newest state.
    val stateFlow = MutableSharedFlow<State>(replay = 1)

    // scan emits the starting state first, so feedbacks see the initial state before any event
    // arrives.
    feedback
      .map { sf -> sf(this@stateMachine, stateFlow) }
      .merge()
      .scan(accumulator) { state: State, event: Event -> reduce(state, event) }
      .collect {
        accumulator = it
        // Feeding each new state back here closes the loop that react and the other feedbacks
        // observe.
        stateFlow.tryEmit(it)
        emit(it)
      }
  }.shareIn(scope = this, started = SharingStarted.Lazily, replay = 1)
}

/**
 * Feedback that launches each of [collects] on the state flow and emits the merged [events].
 */
fun <State, Event> bind(
  collects: Iterable<suspend (Flow<State>) -> Unit>,
  events: Iterable<Flow<Event>>
): Feedback<State, Event> = { scope: CoroutineScope, stateFlow: Flow<State> ->
  collects.map { scope.launch { it(stateFlow) } }

  events.merge()
}

fun <State, Request : Equatable, Event> react(
  requests: (State) -> Set<Request>,
  effects: (CoroutineScope, Request) -> InfallibleFlow<Event>
): Feedback<State, Event> = { _: CoroutineScope, stateFlow: Flow<State> ->
  channelFlow {
    var lastRequests = emptySet<Request>()
    val requestJobMap = mutableMapOf<Request, Job>()
    // Effect jobs are launched in this channelFlow's scope, so they are cancelled when collection
    // of this feedback stops.
    stateFlow.collect { state: State ->
      val newRequests = requests(state)
      // Requests are compared by set equality; for example, moving from {A, B} to {B, C} cancels
      // A's job, launches C and leaves B running.
      if (newRequests != lastRequests) {
        // cancel all drops from last requests
        lastRequests
          .minus(newRequests)
          .forEach { drop ->
            requestJobMap.remove(drop)?.cancel()
          }
        // start all new requests from last
        newRequests
          .minus(lastRequests)
          .forEach { newRequest ->
            requestJobMap[newRequest] = launch { effects(this, newRequest).infallible.collect { send(it) } }
          }

        // This is updated only on a change, so an unchanged set skips both diffs.
        lastRequests = newRequests
      }
    }
  }
}
