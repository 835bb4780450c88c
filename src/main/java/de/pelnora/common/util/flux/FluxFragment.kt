/*
 * Provides a fragment base class whose title follows a flux store, plus helpers that build a flux
 * component and attach it to a fragment. initializeComponent creates a DefaultFluxStore holding
 * the initial state and hands it to the fragment's onStoreCreated, which starts the title helper
 * observing. It then builds a capacitor with a DefaultFluxDispatcher and passes it to
 * createComponent. The result is stored in the fragment's component property. The two Bundle
 * overloads first turn saved state into an initial state through initState.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import de.pelnora.common.navigation.Titled

abstract class FluxFragment<S : FluxComponent.TitledState> : CallbackFragment(), Titled, FluxComponentOwner {
    /**
     * Uses the runtime class, so each subclass gets its own simple name rather than
     * FluxFragment's.
     */
    private val TAG = javaClass.simpleName

    protected fun getTAG() = TAG

    private val titledHelper = FluxTitledHelper<S>()

    /**
     * Overrides must call super, or titledHelper never receives the store and the title never
     * follows state changes.
     */
    protected open fun onStoreCreated(store: FluxStore<S>) {
        titledHelper.store = store
    }

    override fun title(context: Context) = titledHelper.title(context)

    /**
     * Delegates to titledHelper, so the listener set here is the one its setTitle notifies.
     */
    override var titleChangedListener by titledHelper::titleChangedListener

    override var component: FluxComponent? = null

    /**
     * Receives the state restored from the Bundle, or null when nothing was restored, and returns
     * the state the new store starts with.
     */
    protected abstract fun initState(savedInstanceState: S?): S

    companion object {
        fun <F, R : Any, E : HasFragment<F>, S : FluxComponent.TitledState, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            initialState: S,
            renderArgs: R,
            executeArgs: E,
            createComponent: (capacitor: FluxCapacitor<R, E, S, A>, fragmentSolderingContext: FluxFragmentSolderingContext<S, A>) -> FluxComponent
        )
            where
            F : Fragment,
            F : HasFragmentCallback,
            F : FluxComponentOwner
        {
            // Each call makes a new store, and the component built from it replaces whatever
            // component the fragment held.
            val store = DefaultFluxStore<S>(initialState = initialState)
            (fragment as? FluxFragment<S>)?.onStoreCreated(store)

            val capacitor = FluxComponent.createCapacitor<F, R, E, S, A>(
                renderArgs = renderArgs,
                executeArgs = executeArgs,
                store = store,
                dispatcher = DefaultFluxDispatcher()
            )

            // The same capacitor is passed both as the capacitor and as the soldering context.
            val component = createComponent(capacitor, capacitor)

            // Assigned last, so the fragment's component is not yet set while createComponent
            // runs.
            fragment.component = component
        }

        fun <F, S : FluxComponent.TitledState, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            savedInstanceState: Bundle?,
            createComponent: (capacitor: FluxCapacitor<Unit, HasFragment<F>, S, A>, fragmentSolderingContext: FluxFragmentSolderingContext<S, A>) -> FluxComponent
        )
            where
            F : FluxFragment<S>
        {
            // For components without render arguments: renderArgs is Unit and executeArgs only
            // exposes the fragment.
            return initializeComponent(
                fragment = fragment,
                initialState = fragment.initState(FluxComponent.State.fromSavedInstanceState(savedInstanceState) as S?),
                renderArgs = Unit,
                executeArgs = object : HasFragment<F> {
                    override val fragment = fragment
                },
                createComponent = createComponent
            )
        }

        fun <F, R : Any, E : HasFragment<F>, S : FluxComponent.TitledState, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            savedInstanceState: Bundle?,
            renderArgs: R,
            executeArgs: E,
            createComponent: (capacitor: FluxCapacitor<R, E, S, A>, fragmentSolderingContext: FluxFragmentSolderingContext<S, A>) -> FluxComponent
        )
            where
            F : FluxFragment<S>
        {
            return initializeComponent(
                fragment = fragment,
                initialState = fragment.initState(FluxComponent.State.fromSavedInstanceState(savedInstanceState) as S?),
                renderArgs = renderArgs,
                executeArgs = executeArgs,
                createComponent = createComponent
            )
        }
    }
}
