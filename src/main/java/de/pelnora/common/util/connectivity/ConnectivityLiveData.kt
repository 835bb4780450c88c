/*
 * Publishes the device's connectivity as LiveData while it has observers. onActive registers a
 * callback for all networks matching a default request and posts a first value from a background
 * task. The callback then reposts the value from the active network info as networks come and go,
 * and onInactive unregisters it.
 */
package de.pelnora.common.util.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

import androidx.lifecycle.LiveData

import bolts.Task

internal class ConnectivityLiveData(
    private val connectivityManager: ConnectivityManager,
    val context: Context
) : LiveData<Connectivity>() {

    private val callback = object : ConnectivityManager.NetworkCallback() {

        // Tracks the networks reported as available, so onLost can tell when the last one is gone.
        val availableNetworks = mutableSetOf<Network>()

        override fun onAvailable(network: Network) {
            availableNetworks.add(network)
            postValue(
                ConnectivityHelper.connectivity(
                    connectivityManager.activeNetworkInfo,
                    context
                )
            )
        }

        override fun onLost(network: Network) {
            availableNetworks.remove(network)
            // With no network left, None is posted directly instead of asking for the active
            // network info.
            if (availableNetworks.isEmpty()) {
                postValue(Connectivity.None)
            } else {
                postValue(
                    ConnectivityHelper.connectivity(
                        connectivityManager.activeNetworkInfo,
                        context
                    )
                )
            }
        }
    }

    override fun onActive() {
        super.onActive()
        val request = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(request, callback)
        Task.callInBackground { postValue(ConnectivityHelper.connectivity(connectivityManager.activeNetworkInfo, context)) }
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
