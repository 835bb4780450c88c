/*
 * Joins reading state and dispatching actions into one interface.
 */
package de.pelnora.common.util.flux

interface MenuContext<S : FluxComponent.State, A : FluxComponent.Action>
    : StateContext<S>, FluxDispatch<A>
