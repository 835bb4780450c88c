/*
 * Supplies the default store and dispatcher implementations and builds capacitors by delegating to
 * the FluxComponent factory functions, so callers can obtain all Flux pieces through one
 * FluxFactory.
 */
package de.pelnora.common.util.flux

import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

class DefaultFluxFactory : FluxFactory {
    override fun <S : FluxComponent.State> store(initialState: S): FluxStore<S> =
            DefaultFluxStore(initialState)

    override fun <A : FluxComponent.Action> dispatcher(): FluxDispatcher<A> =
            DefaultFluxDispatcher()

    override fun <R, E, S : FluxComponent.State, A : FluxComponent.Action> createCapacitor(
            context: Context,
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
    ): FluxCapacitor<R, E, S, A> =
            FluxComponent.createCapacitor(context, renderArgs, executeArgs, store, dispatcher)

    /**
     * The delegate's result is cast to FragmentFluxCapacitor. Generic arguments are erased, so
     * only the raw class is checked, and a result of another capacitor class would fail here with
     * ClassCastException.
     */
    override fun <F, R, E, S : FluxComponent.State, A : FluxComponent.Action> createCapacitor(
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
    ) where F : Fragment, F : HasFragmentCallback, E : HasFragment<F> = FluxComponent
            .createCapacitor(renderArgs, executeArgs, store, dispatcher) as FragmentFluxCapacitor<F, R, E, S, A>

    /**
     * Same as the fragment variant, but F must also implement HasDialogCallback, and the result is
     * cast to DialogFragmentFluxCapacitor.
     */
    override fun <F, R, E, S : FluxComponent.State, A : FluxComponent.Action> createDialogCapacitor(
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
    ) where F : DialogFragment, F : HasFragmentCallback, F : HasDialogCallback, E : HasFragment<F> =
            FluxComponent.createDialogCapacitor(
                    renderArgs,
                    executeArgs,
                    store,
                    dispatcher
            ) as DialogFragmentFluxCapacitor<F, R, E, S, A>
}
