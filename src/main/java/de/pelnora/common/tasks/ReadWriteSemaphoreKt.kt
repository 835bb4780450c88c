/*
 * Runs a block while holding a number of semaphore permits and returns its result.
 */
@file:JvmName("ReadWriteSemaphoreKt")

package de.pelnora.common.tasks

import java.util.concurrent.Semaphore

fun <T> withSemaphore(semaphore: Semaphore, permits: Int = 1, block: () -> T): T {
    // Acquire sits outside the try, so permits are released only after they have actually been
    // taken.
    semaphore.acquire(permits)
    try {
        return block()
    } finally {
        semaphore.release(permits)
    }
}
