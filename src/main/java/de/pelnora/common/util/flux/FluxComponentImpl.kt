package de.pelnora.common.util.flux

interface FluxComponentImpl : FluxComponent {
    /**
     * Blocking state access; throws InterruptedException when the waiting thread is interrupted.
     */
    @Throws(InterruptedException::class)
    fun stateBlocking(): FluxComponent.State
}
