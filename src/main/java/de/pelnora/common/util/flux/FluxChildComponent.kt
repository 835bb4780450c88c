package de.pelnora.common.util.flux

/**
 * Interface to wrap a children Component
 */
interface FluxChildComponent<A : FluxComponent.Action> : FluxComponent,
                                                         FluxDispatch<A> {
    /**
     * Called when the child's view should be attached to its parent.
     */
    fun addToParent()

    /**
     * The adapter calls this before sending ON_DESTROY to the child's lifecycle.
     */
    fun removeFromParent()
}
