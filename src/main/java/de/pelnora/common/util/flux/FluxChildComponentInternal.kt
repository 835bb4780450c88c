/*
 * Extends a child component with read-only render and execute arguments.
 */
package de.pelnora.common.util.flux

interface FluxChildComponentInternal<RA, EA, A : FluxComponent.Action> : FluxChildComponent<A> {
    val renderArgs: RA
    val executeArgs: EA
}
