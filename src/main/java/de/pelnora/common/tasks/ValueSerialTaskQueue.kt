package de.pelnora.common.tasks

import bolts.CancellationTokenSource
import bolts.Task
import java.util.concurrent.Executor

/**
 * A serial task queue that cancels older running tasks
 */
class ValueSerialTaskQueue<T>(init: () -> T) {
    private val valueHolder: ValueHolder<T> = object : ValueHolder<T> {
        override var value: T = init()
    }

    private val queue = SerialTaskQueue { valueHolder }

    private var cancellationTokenSource: CancellationTokenSource? = null
    private val lock = object {}

    val valueSnapshot: T get() = valueHolder.value

    interface ValueHolder<T> {
        var value: T
    }

    interface Context<T> : ValueHolder<T>, CancellationContext

    /**
     * Cancels all currently running and queued tasks and queues the new [block]
     */
    @Suppress("DanglingJavadoc")
    fun <V> doCancellingOlder(
        /**
         * Optional Executor to run the block on
         */
        callbackExecutor: Executor? = null,
        /**
         * Block of code to run
         */
        block: (Context<T>) -> V
    ): Task<V> {
        // Cancelling the previous token and installing the new one under one lock means only the
        // newest caller's token is ever left uncancelled.
        val myToken = synchronized(lock) {
            cancellationTokenSource?.cancel()

            val tokenSource = CancellationTokenSource()
            val token = tokenSource.token
            cancellationTokenSource = tokenSource
            token
        }

        // Each block gets a fresh Context that takes value access from the queue's holder and
        // cancellation from this call's token only.
        return queue.runBlock(callbackExecutor) { vh ->
            block(object :
                    Context<T>,
                    ValueHolder<T> by vh,
                    CancellationContext by CancellationContext.create(myToken) {}
            )
        }
    }
}
