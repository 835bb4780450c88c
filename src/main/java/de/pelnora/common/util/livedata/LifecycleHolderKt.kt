/*
 * Maps a lifecycle event to the state right after it. Pause yields STARTED, stop yields CREATED,
 * and ON_ANY throws because it names no single state.
 */
package de.pelnora.common.util.livedata

import androidx.lifecycle.Lifecycle

internal fun getStateAfter(event: Lifecycle.Event): Lifecycle.State {
    return when (event) {
        Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_STOP -> Lifecycle.State.CREATED
        Lifecycle.Event.ON_START, Lifecycle.Event.ON_PAUSE -> Lifecycle.State.STARTED
        Lifecycle.Event.ON_RESUME -> Lifecycle.State.RESUMED
        Lifecycle.Event.ON_DESTROY -> Lifecycle.State.DESTROYED
        else -> throw IllegalArgumentException("There is no single, valid state after $event")
    }
}
