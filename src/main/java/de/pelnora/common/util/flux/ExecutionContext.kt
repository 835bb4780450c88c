/*
 * the context holds a component's execute arguments and state store, and dispatches actions.
 */
package de.pelnora.common.util.flux

/**
 * an execution context
 */
interface ExecutionContext<out T, S : FluxComponent.State, A : FluxComponent.Action> : FluxDispatch<A> {
    val args: T
    val store: FluxStore<S>
}
