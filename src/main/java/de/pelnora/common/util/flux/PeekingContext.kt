/*
 * Declares a FluxDispatch subtype for actions of type A that adds no members.
 */
package de.pelnora.common.util.flux

interface PeekingContext<A : FluxComponent.Action> : FluxDispatch<A>
