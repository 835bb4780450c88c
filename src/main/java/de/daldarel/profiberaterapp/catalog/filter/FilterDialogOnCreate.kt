/*
 * Adapts the FilterDialog companion's createComponent into a two-argument function. This lets the
 * flux machinery build the dialog's FluxComponent from a capacitor and an optional soldering
 * context. It only forwards the call, so all construction logic is in createComponent.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import kotlin.Unit

private class FilterDialogOnCreate(private val companion: FilterDialog.Companion)
    : Function2<FluxCapacitor<Unit, FilterDialog.ExecuteArgs<FilterDialog>,
        FilterDialog.State, FilterDialog.Action>,
        FluxDialogFragmentSolderingContext<FilterDialog.Action>?, FluxComponent>
{
    override fun invoke(
            capacitor: FluxCapacitor<Unit,
                    FilterDialog.ExecuteArgs<FilterDialog>,
                    FilterDialog.State,
                    FilterDialog.Action>,
            solderingContext: FluxDialogFragmentSolderingContext<FilterDialog.Action>?
    ): FluxComponent
    {
        return companion.createComponent(capacitor, solderingContext)
    }
}
