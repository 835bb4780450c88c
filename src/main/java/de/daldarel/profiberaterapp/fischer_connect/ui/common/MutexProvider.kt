/*
 * Returns a function that yields the same captured mutex on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import kotlinx.coroutines.sync.Mutex

internal fun MutexProvider(mutex: Mutex): () -> Mutex {
    return { mutex }
}
