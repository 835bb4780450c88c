package de.pelnora.common.util.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import bolts.CancellationToken
import bolts.CancellationTokenSource

/**
 * onActiveListener informs the caller, when the LiveData becomes active. Also
 * it provides a cancellation token, which gets cancelled when the LiveData gets
 * inactive again.
 *
 * This is useful, when the LiveData is used, for a long running task, that
 * should or can be cancelled (e.g. when a user leaves the screen).
 */
class ActiveListenerLiveData<T>(
            val liveData: LiveData<T>,
            val onInActiveListener: () -> Unit = {},
            val onActiveListener: (CancellationToken, T)->Unit
        )
    : MediatorLiveData<T>() {

    // Each update is set directly on the main thread, so value already holds the source's current
    // value when onActive reaches the listener.
    init {
        addSource(liveData) {
            value = it
        }
    }

    private var cancellationTokenSource: CancellationTokenSource? = null

    override fun onActive() {
        super.onActive()
        // A new token source is made on every activation, and the listener gets the current value,
        // which is null until a first value has arrived.
        CancellationTokenSource()
            .also { cancellationTokenSource ->
                @Suppress("UNCHECKED_CAST")
                onActiveListener(cancellationTokenSource.token, value as T)
                this.cancellationTokenSource = cancellationTokenSource
            }
    }

    override fun onInactive() {
        // Cancel first so running work sees the token cancelled before the inactive listener runs.
        cancellationTokenSource?.cancel()
        onInActiveListener()
        super.onInactive()
    }
}
