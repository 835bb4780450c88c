/*
 * A flux state that carries a process state and an optional cancellation source; copyState returns
 * type T with both values replaced.
 */
package de.pelnora.common.util.extensions

import bolts.CancellationTokenSource
import de.pelnora.common.util.flux.FluxComponent

interface CancellationStateBase<T : CancellationStateBase<T, P>, P> : FluxComponent.State {

    val processState: P
    val cancellation: CancellationTokenSource?

    fun copyState(processState: P, cancellation: CancellationTokenSource?): T
}
