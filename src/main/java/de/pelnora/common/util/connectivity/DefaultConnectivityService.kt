/*
 * Exposes the device's connectivity as LiveData, built from the system ConnectivityManager and the
 * given context.
 */
package de.pelnora.common.util.connectivity

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData

/**
 * Reports the device's connectivity from the system ConnectivityManager.
 */
class DefaultConnectivityService(context: Context) : ConnectivityService {
    /**
     * Created once per service instance, so every observer of this property shares one LiveData.
     */
    override val connectivity: LiveData<Connectivity> = ConnectivityLiveData(
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager,
        context
    )
}
