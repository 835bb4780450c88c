/*
 * Exercises `stateMachine` with a small State whose only request, Load, exists while `loading` is
 * true. Its reducer switches `loading` on or off or stores a loaded count. `machine` runs each
 * scenario inside runBlocking, with its own Job-backed scope, an event channel and a five-second
 * timeout. It cancels that scope whatever the outcome. The tests cover three behaviours: an
 * effect's result being reduced, a pending navigation action suppressing requests, and an effect
 * being stopped once its request disappears.
 */
package de.pelnora.common.feedbacksystem

import android.app.Application
import de.pelnora.common.feedbacksystem.coroutines.InfallibleFlow
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlowOf
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The state machine behind every Compose screen: a state's requests start effects whose events
 * are reduced into the next state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackSystemTest {

    sealed interface Event {
        object Start : Event
        object Stop : Event
        data class Loaded(val count: Int) : Event
    }

    object Load : Equatable by ClassEquatable(Load::class)

    data class State(
        val count: Int = 0,
        val loading: Boolean = false,
        override val navigationAction: NavigationAction? = null,
    ) : FeedbackSystemState<State, Event, Load> {
        /**
         * The request set follows `loading` alone: one Load while true, none otherwise.
         */
        override fun requests(): Set<Load> = if (loading) setOf(Load) else emptySet()
        override fun reduce(event: Event): State = when (event) {
            // Start makes Load requested, Stop withdraws it, and Loaded stores the count and ends
            // loading, so the request ends after one result.
            Event.Start -> copy(loading = true)
            Event.Stop -> copy(loading = false)
            is Event.Loaded -> copy(count = event.count, loading = false)
        }
    }

    private fun <T> machine(
        initial: State,
        effects: (CoroutineScope, Load) -> InfallibleFlow<Event>,
        block: suspend (Channel<Event>, kotlinx.coroutines.flow.Flow<State>) -> T
    ): T = runBlocking {
        // The fresh Job keeps cancellation of this scope away from runBlocking's own job, while
        // the machine still runs on runBlocking's dispatcher.
        val scope = CoroutineScope(coroutineContext + Job())
        // Capacity 10 lets the block send several events without waiting for the machine to
        // receive them.
        val events = Channel<Event>(10)
        try {
            // Bounds a block that waits for a state that never comes.
            withTimeout(5_000) { block(events, scope.stateMachine(initial, events, effects)) }
        } finally {
            // In `finally`, so the machine and its effects are cancelled even when the block
            // throws or times out.
            scope.cancel()
        }
    }

    @Test
    fun requestRunsItsEffectAndTheResultIsReduced() {
        // The effect ignores its arguments and emits a single `Loaded(5)`.
        val state = machine(State(), { _, _ -> infallibleFlowOf(Event.Loaded(5)) }) { events, states ->
            events.send(Event.Start)
            // Start sets loading, Load is requested, the effect emits `Loaded(5)`, and the reduced
            // state has count 5 and loading false.
            states.first { it.count == 5 }
        }

        assertEquals(State(count = 5, loading = false), state)
    }

    @Test
    fun pendingNavigationStartsNoRequest() {
        val started = AtomicInteger()
        // Counts how many times an effect is started.
        machine(State(navigationAction = NavigationAction.GoBack), { _, _ -> started.incrementAndGet(); infallibleFlowOf() }) { events, states ->
            events.send(Event.Start)
            // Seeing `loading` proves Start was reduced and Load is in the requests. The delay
            // gives the machine time to start an effect if it were going to.
            states.first { it.loading }
            delay(200)
        }

        // No effect started, because a navigation action was pending.
        assertEquals(0, started.get())
    }

    @Test
    fun droppedRequestCancelsItsEffect() {
        var cancelled = false
        // The flow never emits. `onCompletion` runs only when it ends, which for
        // `awaitCancellation` means cancellation.
        val effect = InfallibleFlow(flow<Event> { awaitCancellation() }.onCompletion { cancelled = true })

        machine(State(), { _, _ -> effect }) { events, states ->
            events.send(Event.Start)
            states.first { it.loading }
            // Stop empties the request set, which must stop the running effect.
            events.send(Event.Stop)
            states.first { !it.loading }
            delay(200)
        }

        assertTrue(cancelled)
    }
}
