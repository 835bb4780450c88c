package de.pelnora.common.feedbacksystem.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.catch

fun <T> infallibleFlowOf(vararg elements: T) : InfallibleFlow<T> = InfallibleFlow(flowOf(*elements))

fun <T> infallibleFlowRecoverWithFlow(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    recover: (Exception) -> InfallibleFlow<T>,
    block: suspend CoroutineScope.() -> T
) : InfallibleFlow<T> = channelFlow {
    // The flow builder forbids emitting from another context, so channelFlow is used to send the
    // result produced on dispatcher.
    withContext(dispatcher) { channel.send(block()) }
}.infallibleRecoverWithFlow(recover)

fun <T> infallibleFlow(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    recover: (Exception) -> T,
    block: suspend CoroutineScope.() -> T
) : InfallibleFlow<T> = infallibleFlowRecoverWithFlow(dispatcher, { infallibleFlowOf(recover(it)) }, block)

/**
 * Runs [block] on [dispatcher] and emits its result, or [onErrorReturn] if it fails.
 */
fun <T> infallibleFlow(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    onErrorReturn: T,
    block: suspend CoroutineScope.() -> T
) : InfallibleFlow<T> = infallibleFlow(dispatcher, { onErrorReturn }, block)

/**
 * Instead of defining a single value that should be emitted when failing to a infallible [block], the [recover] function
 * can return a [InfallibleFlow] which itself can emit multiple values.
 */
fun <T> Flow<T>.infallibleRecoverWithFlow(recover: (Exception) -> InfallibleFlow<T>) : InfallibleFlow<T> =
    InfallibleFlow(this.catch { e ->
        // Only upstream Exceptions are caught and other Throwables propagate. Values emitted before a failure
        // stay delivered, and recover's values follow them.
        if (e !is Exception) throw e
        // The failure is printed to stderr so it stays visible after recovery.
        e.printStackTrace()
        // Anything thrown by recover or its flow is not caught here and propagates.
        recover(e).infallible.collect { emit(it) }
    })

/**
 * ensures that the [Flow] it returns will never fail. Make sure to put this on
 * the outermost Flow level while keeping everything inside infallible.
 *
 * For example:
 *
 * val result = Flow(100)
 *   .flatMapConcat((feedbackType) -> Flow(10)
 *     .map  => "In React Context"
 *     .map  => "In Kotlin Context"
 *   )
 *   .infallible();
 *
 * As of now, the return type of [recover] requires a concrete value of type [T] which will be output by the [Flow] if
 * anything goes wrong upstream including inside higher order Flows.
 */
fun <T> Flow<T>.infallible(recover: (Exception) -> T): InfallibleFlow<T> = infallibleRecoverWithFlow { infallibleFlowOf(recover(it)) }

/**
 * onErrorReturn is evaluated once, so every failure emits that same value.
 */
fun <T> Flow<T>.infallible(onErrorReturn: T) : InfallibleFlow<T> = infallible { onErrorReturn }

/**
 * Runs the flow [block] on [dispatcher]; if it fails, [onError] gives the value emitted instead.
 */
@JvmName("infallibleFlowEmitting")
fun <T> infallibleFlow(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    onError: (Exception) -> T,
    block: suspend FlowCollector<T>.() -> Unit
) : InfallibleFlow<T> = flow(block).flowOn(dispatcher).infallible(onError)
