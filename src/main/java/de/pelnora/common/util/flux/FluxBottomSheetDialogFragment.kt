/*
 * a base bottom sheet dialog fragment that builds its flux component from a state and forwards
 * lifecycle and dialog events to optional callbacks. The first two initializeComponent overloads
 * read the state saved in the bundle and let the subclass's initState settle the starting state.
 * They then delegate to the third overload, which builds a store and a dialog capacitor, creates
 * the component, stores it in component and logs an analytics event. The lifecycle overrides do
 * nothing beyond the framework default while fragmentCallback and dialogCallback are null.
 */
package de.pelnora.common.util.flux

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.pelnora.common.util.extensions.logEvent

/**
 * a dialog fragment which takes a state and exposes it to a component
 */
abstract class FluxBottomSheetDialogFragment<S : FluxComponent.State> : BottomSheetDialogFragment(),
    HasFragmentCallback,
    HasDialogCallback,
    FluxComponentOwner {
    companion object {
        /**
         * initialize a component
         */
        fun <F, S : FluxComponent.State, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            savedInstanceState: Bundle?,
            createComponent: (FluxCapacitor<Unit, HasFragment<F>, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
        ) where F : FluxBottomSheetDialogFragment<S> {
            // the render arguments are Unit, and the execute arguments are a wrapper exposing this
            // fragment.
            initializeComponent(
                fragment,
                fragment.initState(
                    FluxComponent.State.fromSavedInstanceState<S>(
                        savedInstanceState
                    )
                ),
                Unit,
                object : HasFragment<F> {
                    // the wrapper captures the fragment passed in, so the component's execute
                    // context reaches this same instance.
                    override val fragment: F = fragment
                },
                createComponent
            )
        }

        /**
         * initialize a component
         */
        fun <F, R : Any, E : HasFragment<F>, S : FluxComponent.State, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            savedInstanceState: Bundle?,
            renderArgs: R,
            executeArgs: E,
            createComponent: (FluxCapacitor<R, E, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
        ) where F : FluxBottomSheetDialogFragment<S> {
            // this is the same flow as the Unit overload, but with caller-supplied render and
            // execute arguments.
            initializeComponent(
                fragment,
                fragment.initState(
                    FluxComponent.State.fromSavedInstanceState<S>(
                        savedInstanceState
                    )
                ), renderArgs, executeArgs, createComponent
            )
        }

        /**
         * initialize a component with a dialog capacitor
         */
        fun <F, R : Any, E : HasFragment<F>, S : FluxComponent.State, A : FluxComponent.Action> initializeComponent(
            fragment: F,
            initialState: S,
            renderArgs: R,
            executeArgs: E,
            createComponent: (FluxCapacitor<R, E, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
        ) where F : BottomSheetDialogFragment, F : HasFragmentCallback, F : FluxComponentOwner, F : HasDialogCallback {
            // every call builds a new store from initialState, so calling again replaces the
            // component and does not carry over the old store's state.
            val store = DefaultFluxStore(
                initialState
            )
            val capacitor = FluxComponent.createDialogCapacitor<F, R, E, S, A>(
                renderArgs,
                executeArgs,
                store,
                DefaultFluxDispatcher()
            )

            // the capacitor is passed twice because it serves both as the FluxCapacitor and as the
            // dialog soldering context the factory expects.
            fragment.component = createComponent(
                capacitor,
                capacitor
            )

            // the item name is the concrete subclass's simple class name, so each dialog type logs
            // under its own name.
            fragment.logEvent(
                "view_item",
                "item_name" to fragment::class.java.simpleName
            )
        }
    }

    /**
     * the subclass receives the state read from the saved bundle, possibly null, and returns the
     * state the store starts with.
     */
    protected abstract fun initState(savedInstanceState: S?): S

    /**
     * the component
     */
    override var component: FluxComponent? = null

    /**
     * the fragment specific callback
     */
    override var fragmentCallback: FragmentCallback? = null

    /**
     * the dialog specific callback
     */
    override var dialogCallback: DialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentCallback?.onCreate(savedInstanceState)
    }

    /**
     * the view comes entirely from the callback, so with no fragmentCallback this returns null and
     * supplies no content view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        fragmentCallback?.onCreateView(inflater, container, savedInstanceState)

    override fun onStart() {
        super.onStart()
        fragmentCallback?.onStart()
    }

    override fun onResume() {
        super.onResume()
        fragmentCallback?.onResume()
    }

    /**
     * on teardown the callback runs before super, the mirror of setup, where super runs first.
     */
    override fun onPause() {
        fragmentCallback?.onPause()
        super.onPause()
    }

    override fun onStop() {
        fragmentCallback?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        fragmentCallback?.onDestroyView()
        super.onDestroyView()

    }

    /**
     * the dialog callback sees the dismissal before the framework handles it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        dialogCallback?.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        dialogCallback?.onCancel(dialog)
        super.onCancel(dialog)
    }

    /**
     * the callback writes into outState before super saves.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        fragmentCallback?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }
}
