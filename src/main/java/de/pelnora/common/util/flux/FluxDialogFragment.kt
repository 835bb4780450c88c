/*
 * Base class for dialog fragments whose content and behaviour come from a flux component. The
 * companion's initializeComponent overloads build a dialog capacitor over a DefaultFluxStore and
 * DefaultFluxDispatcher. They let createComponent turn it into the component, store that in
 * component and log a view_item event. Android lifecycle and dialog calls are forwarded to
 * fragmentCallback and dialogCallback, and each forward is skipped while that callback is null.
 */
package de.pelnora.common.util.flux

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import de.pelnora.common.util.extensions.logEvent

/**
 * make sure you call initializeComponent from your onCreate
 */
abstract class FluxDialogFragment<S : FluxComponent.State> : DialogFragment(),
  HasFragmentCallback,
  HasDialogCallback,
  FluxComponentOwner {

  /**
   * Set by initializeComponent. The two callbacks stay null until assigned, and until then every
   * forwarding override below does nothing beyond its super call.
   */
  override var component: FluxComponent? = null
  override var fragmentCallback: FragmentCallback? = null
  override var dialogCallback: DialogCallback? = null

  companion object {
    /**
     * helper to use inside onCreate
     */
    fun <F, S, A> initializeComponent(
      fragment: F,
      savedInstanceState: Bundle?,
      createComponent: (FluxCapacitor<Unit, HasFragment<F>, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
    ) where F : FluxDialogFragment<S>,
            S : FluxComponent.State,
            A : FluxComponent.Action {
      // Render args are Unit and the execute args only wrap the fragment, so the created component
      // can reach the fragment but gets no extra render input.
      initializeComponent(
        fragment,
        fragment.initState(FluxComponent.State.fromSavedInstanceState(savedInstanceState)),
        Unit,
        object : HasFragment<F> {
          override val fragment: F = fragment
        },
        createComponent
      )
    }

    /**
     * helper to use inside onCreate
     */
    fun <F, R, E, S, A> initializeComponent(
      fragment: F,
      savedInstanceState: Bundle?,
      renderArgs: R,
      executeArgs: E,
      createComponent: (FluxCapacitor<R, @UnsafeVariance E, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
    ) where R : Any,
            E : HasFragment<F>,
            F : FluxDialogFragment<S>,
            S : FluxComponent.State,
            A : FluxComponent.Action {
      // initState receives whatever state was restored from the bundle and returns the state the
      // store starts with.
      initializeComponent(
        fragment,
        fragment.initState(FluxComponent.State.fromSavedInstanceState(savedInstanceState)),
        renderArgs, executeArgs, createComponent
      )
    }

    /**
     * helper to use inside onCreate
     */
    fun <F, R, E, S, A> initializeComponent(
      fragment: F,
      initialState: S, renderArgs: R, executeArgs: E,
      createComponent: (FluxCapacitor<R, @UnsafeVariance E, S, A>, FluxDialogFragmentSolderingContext<A>) -> FluxComponent
    ) where R : Any,
        E : HasFragment<F>,
        F : DialogFragment,
        F : HasFragmentCallback,
        F : FluxComponentOwner,
        F : HasDialogCallback,
        S : FluxComponent.State,
        A : FluxComponent.Action {
      val capacitor = FluxComponent.createDialogCapacitor(
        renderArgs, executeArgs,
        DefaultFluxStore(initialState), DefaultFluxDispatcher<A>()
      )
      // The same capacitor is passed twice: once as the FluxCapacitor and once as the soldering
      // context that maps fragment and dialog actions.
      fragment.component = createComponent(capacitor, capacitor)
      fragment.logEvent("view_item", "item_name" to fragment::class.java.simpleName)
    }
  }

  /**
   * override to initialize the initial component state
   * receives the state restored via FluxComponent.State.fromSavedInstanceState
   * @return the initial state if there was nothing stored
   */
  protected abstract fun initState(savedInstanceState: S?): S

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    fragmentCallback?.onCreate(savedInstanceState)
  }

  /**
   * Without a fragmentCallback this returns null, so this method gives the dialog no content view.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return fragmentCallback?.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onStart() {
    super.onStart()
    fragmentCallback?.onStart()
  }

  override fun onResume() {
    super.onResume()
    fragmentCallback?.onResume()
  }

  /**
   * Pause, stop, view destruction, dismiss, cancel and state saving forward before calling super,
   * the reverse of the creation-side overrides, so the callback still sees the fragment in its
   * earlier state.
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

  override fun onDismiss(dialog: DialogInterface) {
    dialogCallback?.onDismiss(dialog)
    super.onDismiss(dialog)
  }

  override fun onCancel(dialog: DialogInterface) {
    dialogCallback?.onCancel(dialog)
    super.onCancel(dialog)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    fragmentCallback?.onSaveInstanceState(outState)
    super.onSaveInstanceState(outState)
  }
}
