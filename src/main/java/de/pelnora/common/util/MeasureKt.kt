@file:JvmName("MeasureKt")

package de.pelnora.common.util

import android.util.Log
import bolts.Task

/**
 * Runs [block] and logs the elapsed milliseconds at debug level.
 */
fun<T> measure(tag: String, message: (Long) -> String, block: () -> T): T {
    val measure = Measure()
    val result = block.invoke()
    // If block throws, nothing is logged.
    Log.d(tag, message.invoke(measure.milliseconds))
    return result
}

/**
 * Runs [block] and logs the milliseconds until the returned task completes, at debug level.
 */
fun<T> measureTask(tag: String, message: (Long) -> String, block: () -> Task<T>): Task<T> {
    val measure = Measure()
    // Logs on success, failure or cancellation, and returns the original task unchanged.
    return block.invoke().continueWithTask { task ->
        Log.d(tag, message.invoke(measure.milliseconds))
        task
    }
}

/**
 * Runs [block] and logs the elapsed nanoseconds at info level.
 */
fun<T> measureNanoSeconds(tag: String? = "measureNanoSeconds", message: (Long) -> String, block: () -> T): T {
    val nanosStart = System.nanoTime()
    val result = block.invoke()
    // nanoTime is monotonic, unlike the wall-clock time used by Measure.
    val offsetNanos = System.nanoTime() - nanosStart
    DebugLog.i(tag, message.invoke(offsetNanos))
    return result
}
