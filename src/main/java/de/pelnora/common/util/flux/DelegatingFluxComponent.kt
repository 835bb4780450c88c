/*
 * Forwards the view, the blocking state read and the low-memory call to whichever component the
 * subclass supplies.
 */
package de.pelnora.common.util.flux

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
abstract class DelegatingFluxComponent : FluxComponentImpl {

    protected abstract val component: FluxComponentImpl

    override val view get() = component.view

    @Throws(InterruptedException::class)
    override fun stateBlocking() = component.stateBlocking()
    override fun onLowMemory() = component.onLowMemory()

}
