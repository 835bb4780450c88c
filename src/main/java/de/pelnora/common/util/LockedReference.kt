/*
 * Guards one value with a read-write lock: read applies a function under the read lock, and
 * transform stores the function's result under the write lock.
 */
package de.pelnora.common.util

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/**
 * Simple reference guarded by a read-write lock. Only usable for synchronous functions.
 */
class LockedReference<T>(initialValue: T) {

    private var value: T = initialValue

    private val lock = ReentrantReadWriteLock()

    fun <Result> read(func: (T) -> Result): Result {
        lock.readLock().withLock {
            return func(value)
        }
    }

    fun transform(func: (T) -> T): T {
        val readLock = lock.readLock()
        // ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so this thread's read
        // holds are released first and retaken in finally. None are released if it already holds
        // the write lock.
        val readHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readHoldCount) { readLock.unlock() }
        val writeLock = lock.writeLock()
        writeLock.withLock {
            try {
                value = func(value)
                return value
            } finally {
                repeat(readHoldCount) { readLock.lock() }
            }
        }
    }
}
