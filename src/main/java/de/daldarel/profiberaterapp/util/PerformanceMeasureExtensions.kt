/*
 * Runs a suspending block, logs its wall-clock duration in milliseconds at debug level under tag,
 * and returns the block's result.
 */
package de.daldarel.profiberaterapp.util

import android.util.Log

suspend fun <T> measureRequestInMillis(tag: String, block: suspend () -> T): T {
    val start = System.currentTimeMillis()
    val result = block()
    // If block throws, the exception leaves before this line, so nothing is logged.
    Log.d(tag, "Request took ${System.currentTimeMillis() - start}ms")
    return result
}
