/*
 * Maps Android network state onto the Connectivity hierarchy. The context overload reads the
 * active network's transports on API 23 and later, where mobile data only ever maps to
 * Cellular.Unknown. Below API 23 it falls back to the NetworkInfo overload, which sorts mobile
 * subtypes into Slow, Medium or Fast. getNetworkInfo reads the manager's active NetworkInfo.
 */
package de.pelnora.common.util.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

@Suppress("DEPRECATION")
internal object ConnectivityHelper {
    fun connectivity(networkInformation: NetworkInfo?, context: Context): Connectivity {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Below M the NetworkInfo argument decides the result. From M on that argument is not
        // read, and only the manager's active network counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return connectivity(networkInformation)

        val activeNetwork: Network? = connectivityManager.activeNetwork
        // With no active network there is nothing to classify, so the result is None.
        if (activeNetwork == null) return Connectivity.None

        val connection: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(activeNetwork)
        if (connection == null) return Connectivity.None

        // The checks run in this order, so a network that reports both Wi-Fi and cellular
        // transports yields Wifi. Transports carry no cellular speed class, hence Unknown.
        return when {
            connection.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Connectivity.Wifi
            connection.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Connectivity.Cellular.Unknown
            connection.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> Connectivity.Ethernet
            connection.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> Connectivity.Bluetooth
            else -> Connectivity.None
        }
    }

    fun connectivity(networkInformation: NetworkInfo?): Connectivity =
        when (networkInformation?.type) {
            ConnectivityManager.TYPE_WIFI -> Connectivity.Wifi
            // networkInformation is non-null here, because a null value would have produced a null
            // type and skipped this branch.
            ConnectivityManager.TYPE_MOBILE -> when (networkInformation.subtype) {
                0 -> Connectivity.Cellular.Unknown // NETWORK_TYPE_UNKNOWN
                1 -> Connectivity.Cellular.Slow    // NETWORK_TYPE_GPRS
                2 -> Connectivity.Cellular.Slow    // NETWORK_TYPE_EDGE
                3 -> Connectivity.Cellular.Medium  // NETWORK_TYPE_UMTS
                4 -> Connectivity.Cellular.Slow    // NETWORK_TYPE_CDMA
                5 -> Connectivity.Cellular.Medium  // NETWORK_TYPE_EVDO_0
                6 -> Connectivity.Cellular.Medium  // NETWORK_TYPE_EVDO_A
                7 -> Connectivity.Cellular.Slow    // NETWORK_TYPE_1xRTT
                8 -> Connectivity.Cellular.Medium  // NETWORK_TYPE_HSDPA
                9 -> Connectivity.Cellular.Medium  // NETWORK_TYPE_HSUPA
                10 -> Connectivity.Cellular.Medium // NETWORK_TYPE_HSPA
                11 -> Connectivity.Cellular.Slow   // NETWORK_TYPE_IDEN
                12 -> Connectivity.Cellular.Medium // NETWORK_TYPE_EVDO_B
                13 -> Connectivity.Cellular.Fast   // NETWORK_TYPE_LTE
                14 -> Connectivity.Cellular.Medium // NETWORK_TYPE_EHRPD
                15 -> Connectivity.Cellular.Fast   // NETWORK_TYPE_HSPAP
                else -> Connectivity.Cellular.Unknown
            }
            else -> Connectivity.None
        }

    /**
     * This is null when the manager reports no active network, and connectivity(NetworkInfo?) then
     * returns None.
     */
    fun getNetworkInfo(connectivityManager: ConnectivityManager): NetworkInfo? = connectivityManager.activeNetworkInfo
}
