/*
 * Builds the flux component for the local retailer filter dialog. It hands a capacitor and a
 * soldering context to the dialog's companion, which does the construction. The capacitor is typed
 * on the dialog's render args, execute args, state and action.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.Action
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.RenderArgs
import de.daldarel.profiberaterapp.catalog.product.LocalRetailerFilterDialog.State
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext

/**
 * Implementing the two-argument function type lets this object be passed wherever such a factory
 * is expected. The companion it holds does all the real work.
 */
internal class LocalRetailerFilterDialogComponentFactory(
    private val companion: LocalRetailerFilterDialog.Companion
) : (
    FluxCapacitor<
            RenderArgs<LocalRetailerFilterDialog>,
            ExecuteArgs<LocalRetailerFilterDialog>, State, Action
            >,
    FluxDialogFragmentSolderingContext<Action>
) -> FluxComponent {
    /**
     * Nothing is cached here, so each call goes through createComponent again.
     */
    override fun invoke(
        capacitor: FluxCapacitor<
                RenderArgs<LocalRetailerFilterDialog>,
                ExecuteArgs<LocalRetailerFilterDialog>, State, Action
                >,
        context: FluxDialogFragmentSolderingContext<Action>
    ): FluxComponent = companion.createComponent(
        capacitor = capacitor,
        solderingContext = context
    )
}
