/*
 * Provides a token that never cancels and wraps plain Bolts tasks as CancellationTask.
 */
@file:JvmName("CancellationTaskKt")

package de.pelnora.common.tasks

import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task

/**
 * Nothing keeps the source, so cancel can never be called on it and the token stays uncancelled.
 */
val NoToken = CancellationTokenSource().token

fun <T> Task<T>.asCancellationTask(cancellationToken: CancellationToken): CancellationTask<T> {
    return CancellationTask(this, cancellationToken)
}
