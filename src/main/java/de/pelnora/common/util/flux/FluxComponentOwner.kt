package de.pelnora.common.util.flux

/**
 * marker interface to mark an object as Owner of a [FluxComponent]
 */
interface FluxComponentOwner {
    /**
     * Settable, so the held component can be replaced after the owner exists.
     */
    var component : FluxComponent?
}
