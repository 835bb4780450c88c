/*
 * Supplies the connectivity service and, as a LifecycleOwner, the scope for observing it.
 */
package de.pelnora.common.util.connectivity

import androidx.lifecycle.LifecycleOwner

interface ConnectivityArgs : LifecycleOwner {
    val connectivityService: ConnectivityService
}
