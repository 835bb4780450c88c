/*
 * Interface for progress indication tied to a lifecycle owner, with showProgress switching
 * visibility per identifier.
 */
package de.pelnora.common.navigation

import androidx.lifecycle.LifecycleOwner

interface ProgressManager {
    fun startProgress(lifecycleOwner: LifecycleOwner)

    fun showProgress(lifecycleOwner: LifecycleOwner, identifier: Any, show: Boolean)

    fun stopProgress(lifecycleOwner: LifecycleOwner)
}
