package de.pelnora.common.util.flux

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * factory functions for flux capacitors, stores and dispatchers.
 */
interface FluxFactory {
  /**
   * @param context android context is needed to create components
   * @param renderArgs renderArgs this is passed to the render call
   * @param executeArgs executeArgs this is passed to the execute call
   * @param store store
   * @return capacitor with the given arguments
   */
  fun <R, E, S : FluxComponent.State, A : FluxComponent.Action> createCapacitor(
    context: Context,
    renderArgs: R,
    executeArgs: E,
    store: FluxStore<S>,
    dispatcher: FluxDispatcher<A>
  ): FluxCapacitor<R, E, S, A>

  /**
   * @param renderArgs renderArgs this is passed to the render call
   * @param executeArgs executeArgs this is passed to the execute call
   * @param store store
   * @return capacitor with the given arguments
   */
  fun <F, R, E : HasFragment<F>, S : FluxComponent.State, A : FluxComponent.Action>
      /**
       * Fragment variant. F must be a Fragment that exposes HasFragmentCallback, and executeArgs
       * has to provide that fragment.
       */
      createCapacitor(
    renderArgs: R,
    executeArgs: E,
    store: FluxStore<S>,
    dispatcher: FluxDispatcher<A>
  ): FragmentFluxCapacitor<F, R, E, S, A> where F : Fragment, F : HasFragmentCallback

  /**
   * @param renderArgs renderArgs this is passed to the render call
   * @param executeArgs executeArgs this is passed to the execute call
   * @param store store
   * @return capacitor with the given arguments
   */
  fun <F, R, E : HasFragment<F>, S : FluxComponent.State, A : FluxComponent.Action>
      /**
       * Dialog variant. It also requires HasDialogCallback, so dialog dismiss and cancel events
       * can reach the capacitor.
       */
      createDialogCapacitor(
    renderArgs: R,
    executeArgs: E,
    store: FluxStore<S>,
    dispatcher: FluxDispatcher<A>
  ): DialogFragmentFluxCapacitor<F, R, E, S, A>
      where F : HasFragmentCallback,
            F : HasDialogCallback,
            F : DialogFragment

  /**
   * Creates a store that starts from initialState.
   */
  fun <S : FluxComponent.State> store(initialState: S): FluxStore<S>
  /**
   * Creates an empty dispatcher for actions of type A.
   */
  fun <A : FluxComponent.Action> dispatcher(): FluxDispatcher<A>
}
