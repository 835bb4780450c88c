/*
 * Adds internal hooks to push a state into the views, optionally animated and cancellable, and to
 * start or stop observing.
 */
package de.pelnora.common.util.flux

import bolts.CancellationToken

internal interface StateContextImpl<S : FluxComponent.State> : StateContext<S> {
    fun updateView(state: S, animateChanges: Boolean, cancellationToken: CancellationToken?)
    fun startObserving()
    fun stopObserving()
}
