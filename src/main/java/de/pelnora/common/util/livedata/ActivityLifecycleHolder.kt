package de.pelnora.common.util.livedata

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Simple wrapper, to execute code with a specific activity's lifecycle.
 */
class ActivityLifecycleHolder
            (activity: AppCompatActivity)
            : LifecycleOwner, ResultCallbacksOwner {

    // Every holder returns the same companion instance, so all holders share one ResultCallbacks.
    override val resultCallbacks: ResultCallbacks
        get() {
            // always hands out a shared, non-functioning instance
            return nonFunctioningResultCallbacks
        }

    // Only the lifecycle is kept, and the holder holds no reference to the activity itself.
    private val activityLifecycle = activity.lifecycle

    override val lifecycle: Lifecycle
        get() = activityLifecycle

    companion object {
        private val nonFunctioningResultCallbacks = ResultCallbacks()
    }
}
