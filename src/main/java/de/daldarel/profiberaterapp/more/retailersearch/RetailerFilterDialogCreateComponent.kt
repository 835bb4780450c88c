/*
 * Wraps the companion's createComponent in a two-argument function object, so it can be passed
 * where a function taking a flux capacitor and an optional soldering context is expected. Each
 * call forwards straight to the companion, and the instance keeps no state beyond that reference.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import de.daldarel.profiberaterapp.more.retailersearch.RetailerFilterDialog.Action
import de.daldarel.profiberaterapp.more.retailersearch.RetailerFilterDialog.ExecuteArgs
import de.daldarel.profiberaterapp.more.retailersearch.RetailerFilterDialog.RenderArgs
import de.daldarel.profiberaterapp.more.retailersearch.RetailerFilterDialog.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext

/**
 * The type arguments must match those of companion.createComponent, because invoke forwards both
 * values without converting them.
 */
internal class RetailerFilterDialogCreateComponent(
    private val companion: RetailerFilterDialog.Companion
) : Function2<FluxCapacitor<RenderArgs<RetailerFilterDialog>, ExecuteArgs<RetailerFilterDialog>, State, Action>, FluxDialogFragmentSolderingContext<Action>?, FluxComponent> {

    /**
     * Calls the companion's createComponent; the context may be null and
     * is passed on unchanged.
     */
    override fun invoke(
        capacitor: FluxCapacitor<RenderArgs<RetailerFilterDialog>, ExecuteArgs<RetailerFilterDialog>, State, Action>,
        context: FluxDialogFragmentSolderingContext<Action>?
    ): FluxComponent = companion.createComponent(capacitor, context)
}
