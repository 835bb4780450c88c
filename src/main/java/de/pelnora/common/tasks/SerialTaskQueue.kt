/*
 * Serializes all work on one value of type V by running every block on a single dedicated thread.
 * The constructor queues the value's creation first, so it always runs before any block. runBlock
 * then either waits for a block to finish or passes its result on to another executor.
 */
package de.pelnora.common.tasks

import bolts.Task
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class SerialTaskQueue<V : Any>(init: () -> V) {
    private val executor = Executors.newSingleThreadExecutor()
    private lateinit var value: V
    // value is created on the queue's own thread, so every block sees it initialized
    init {
        executor.submit { value = init() }
    }

    fun <T> runBlock(callbackExecutor: Executor? = null, block: (V) -> T): Task<T> {
        return if (callbackExecutor == null) {
            Task.call {
                // The calling thread waits on get() until the queue thread has run this block.
                executor.submit(Callable<T> {
                    block(value)
                }).get()
            }
        } else {
            Task.call({ block(value) }, executor)
                .continueWithTask(callbackExecutor) { it }
        }
    }

    fun <T> runBlockSync(block: (V) -> T): Task<T> = runBlock(block = block)
    fun <T> runBlockInBackground(block: (V) -> T): Task<T> = runBlock(Task.BACKGROUND_EXECUTOR, block)
}
