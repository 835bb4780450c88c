/*
 * Runs the block directly and returns its result, and profiledTask does the same for blocks that
 * produce a Bolts Task.
 */
package de.pelnora.common.util

import bolts.Task

@Suppress("NOTHING_TO_INLINE")
inline fun <T> profiled(tag: String, block: () -> T): T {
    return block()
}

inline fun <T> profiledTask(tag: String, block: () -> Task<T>): Task<T> =
    profiled(tag, block)
