/*
 * Builds the retailer search component from a capacitor typed with this fragment's render args,
 * execute args, state and action, plus an optional soldering context. It only forwards both to the
 * fragment companion's createComponent, so a caller holding this function can create the component
 * without referring to the companion.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.Action
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.ExecuteArgs
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.RenderArgs
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext

internal class RetailerSearchComponentFactory(
    private val receiver: RetailerSearchFragment.Companion
) : (FluxCapacitor<RenderArgs<RetailerSearchFragment>, ExecuteArgs<RetailerSearchFragment>, State, Action>, FluxFragmentSolderingContext<State, Action>?) -> FluxComponent<*> {
  /**
   * A null soldering context is passed on unchanged.
   */
  override fun invoke(capacitor: FluxCapacitor<RenderArgs<RetailerSearchFragment>, ExecuteArgs<RetailerSearchFragment>, State, Action>, context: FluxFragmentSolderingContext<State, Action>?) = receiver.createComponent(capacitor, context)
}
