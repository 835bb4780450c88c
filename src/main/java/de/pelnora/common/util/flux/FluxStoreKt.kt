/*
 * Provides helpers for store code: a forEach that stops before the next element once cancellation
 * is requested, and sanitize, which lets a Sanitizable new state adjust itself against the old
 * one.
 */
@file:JvmName("FluxStoreKt")

package de.pelnora.common.util.flux

import bolts.CancellationToken

internal fun <T> Iterable<T>.forEach(cancellationToken: CancellationToken?, block: (T) -> Unit) {
    for (element in this) {
        if (cancellationToken?.isCancellationRequested == true) return
        block(element)
    }
}

internal fun <T> sanitize(oldState: T, newState: T): T {
    val sanitizable = newState as? FluxStore.Sanitizable<T> ?: return newState
    // A null result keeps the old state.
    return sanitizable.sanitize(oldState, newState) ?: oldState
}
