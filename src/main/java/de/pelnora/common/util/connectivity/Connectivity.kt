package de.pelnora.common.util.connectivity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Connectivity : Parcelable {

    /**
     * The private constructor limits subtypes to the objects nested here, which keeps
     * isConnected's when exhaustive.
     */
    abstract class Cellular private constructor() : Connectivity() {
        /**
         * GPRS, EDGE, CDMA, 1xRTT or IDEN
         */
        @Parcelize
        object Slow : Cellular()

        /**
         * UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA, EVDO_B or EHRPD
         */
        @Parcelize
        object Medium : Cellular()

        /**
         * LTE or HSPAP
         */
        @Parcelize
        object Fast : Cellular()

        /**
         * Unknown network speed
         * or NETWORK_TYPE_UNKNOWN
         */
        @Parcelize
        object Unknown : Cellular()
    }

    @Parcelize
    object Wifi : Connectivity()

    @Parcelize
    object Ethernet : Connectivity()

    @Parcelize
    object Bluetooth : Connectivity()

    @Parcelize
    object None : Connectivity()
}

/**
 * Every variant except None counts as connected, including Cellular.Unknown and Bluetooth. A new
 * Connectivity subtype fails to compile here until it is handled.
 */
val Connectivity.isConnected: Boolean
    get() = when (this) {
        is Connectivity.None -> false
        is Connectivity.Bluetooth -> true
        is Connectivity.Ethernet -> true
        is Connectivity.Wifi -> true
        is Connectivity.Cellular -> true
    }
