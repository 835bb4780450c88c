/*
 * Pairs a Bolts cancellation token with a context object that is handed to chained task callbacks.
 */
package de.pelnora.common.tasks

import bolts.CancellationToken

interface CancellationContext {
    val cancellationToken: CancellationToken

    companion object {
        fun create(token: CancellationToken): CancellationContext {
            return object : CancellationContext {
                override val cancellationToken = token
            }
        }
    }
}
