/*
 * Connects a flux component's state to connectivity. A lifecycle-bound observer writes each new
 * Connectivity into the store, a view's visibility follows that stored value, and the parent/child
 * state mappers are wrapped so the connectivity value carries across. Each wrapper calls copyState
 * after the wrapped mapper, so the copied connectivity overrides whatever that mapper produced.
 */
package de.pelnora.common.util.connectivity

import android.view.View
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.livedata.observe

fun <S> ExecutionContext<out ConnectivityArgs, S, *>.registerConnectivityObserver() where S : FluxComponent.State, S : ConnectivityState<S> {
    // Observation is scoped to args as LifecycleOwner, and each emission transforms the current
    // store state.
    args.connectivityService.connectivity.observe(args) { connectivity ->
        store.transform { it.copyState(connectivity) }
    }
}

fun <S> RenderContext<*, S, *>.visibleIfConnected(view: View) where S : FluxComponent.State, S : ConnectivityState<S> {
    // Only Connectivity.None hides the view, and GONE also removes it from layout.
    onStateChanged(view) { state -> visibility = if (state.connected()) View.VISIBLE else View.GONE }
}

fun <S : ConnectivityState<S>> S.connected(): Boolean = connectivity.isConnected

fun <PS, CS> copyConnectivityStateToChild(
    transform: (PS) -> CS
): (PS) -> CS where PS : ConnectivityState<PS>, CS : ConnectivityState<CS> {
    // The child is derived first and then overwritten with the parent's connectivity.
    return { parentState -> transform(parentState).copyState(parentState) }
}

fun <PS, CS> copyConnectivityStateFromChild(
    adapt: (parentState: PS, childState: CS) -> PS
): (PS, CS) -> PS where PS : ConnectivityState<PS>, CS : ConnectivityState<CS> {
    // The adapted parent takes the child's connectivity, so the child's value wins on the way up.
    return { parentState, childState -> adapt(parentState, childState).copyState(childState) }
}
