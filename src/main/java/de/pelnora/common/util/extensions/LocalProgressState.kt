package de.pelnora.common.util.extensions

import de.pelnora.common.util.flux.FluxComponent

/**
 * A [FluxComponent.State] that carries its own progress flag.
 */
interface LocalProgressState<S : LocalProgressState<S>> : FluxComponent.State {
    val showProgress: Boolean

    /**
     * Returns a copy of type S with only the progress flag replaced.
     */
    fun copyState(showProgress: Boolean): S
}
