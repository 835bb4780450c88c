/*
 * Lets up to twenty readers run at once while a writer runs alone. Both semaphores are fair, so
 * waiting callers get permits in arrival order.
 */
package de.pelnora.common.tasks

import java.util.concurrent.Semaphore

class ReadWriteSemaphore {
    private val maxConcurrency = 20
    /**
     * The permit count caps simultaneous readers at twenty.
     */
    private val readSemaphore = Semaphore(maxConcurrency, true)
    private val writeSemaphore = Semaphore(1, true)

    fun <T> read(block: () -> T): T {
        return withSemaphore(readSemaphore) {
            block()
        }
    }

    fun <T> write(block: () -> T): T {
        // taking every read permit keeps readers out while writing
        return withSemaphore(readSemaphore, maxConcurrency) {
            // Only one writer at a time can take this semaphore.
            withSemaphore(writeSemaphore) {
                block()
            }
        }
    }
}
