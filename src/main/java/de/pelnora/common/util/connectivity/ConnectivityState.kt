/*
 * Lets a self-typed state copy itself with new connectivity, which may come from another state.
 */
package de.pelnora.common.util.connectivity

interface ConnectivityState<S : ConnectivityState<S>> : HasConnectivity {

    fun copyState(connectivity: Connectivity): S

    fun copyState(anotherState: ConnectivityState<*>): S {
        return this.copyState(anotherState.connectivity)
    }
}
