/*
 * Marks any type that exposes a current Connectivity value, as ConnectivityState requires.
 */
package de.pelnora.common.util.connectivity

interface HasConnectivity {
    val connectivity: Connectivity
}
