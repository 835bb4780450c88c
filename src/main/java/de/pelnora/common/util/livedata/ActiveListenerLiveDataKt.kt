@file:JvmName("ActiveListenerLiveDataKt")

package de.pelnora.common.util.livedata

import androidx.lifecycle.LiveData
import bolts.CancellationToken

/**
 * Wraps a LiveData in a ActiveListenerLiveData to provide a callback, when
 * that LiveData becomes active (e.g. an Observer or a nested LiveData gets attached).
 *
 * A cancellation token is also passed to that callback, which allows to cancel
 * a long running task, once this LiveData gets inactive (e.g. when a user leaves
 * the screen).
 *
 * Calls [onInActiveListener] when the LiveData gets inactive again; by default it does nothing.
 */
fun <T> LiveData<T>.withOnActiveListener(
            onInActiveListener: () -> Unit = {},
            onActiveListener: (CancellationToken, T)->Unit
        ) : ActiveListenerLiveData<T> {
    // The wrapper observes this LiveData only while it is itself active, and onActiveListener runs
    // again with a fresh token on each activation.
    return ActiveListenerLiveData(this, onInActiveListener, onActiveListener)
}
