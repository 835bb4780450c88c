/*
 * Exposes connectivity as observable LiveData to components that depend on network state.
 */
package de.pelnora.common.util.connectivity

import androidx.lifecycle.LiveData

interface ConnectivityService {
    val connectivity: LiveData<Connectivity>
}
