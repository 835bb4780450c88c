/*
 * Creates the use-cases child component from the capacitor that carries its execute args, state
 * and action types.
 */
package de.daldarel.profiberaterapp.adviser

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object UseCasesComponentFactory :
        Function1<FluxCapacitor<Unit, UseCasesFragment.ExecuteArgs<Fragment>, UseCasesFragment.State, UseCasesFragment.Action>, FluxComponent> {
    override fun invoke(capacitor: FluxCapacitor<Unit, UseCasesFragment.ExecuteArgs<Fragment>, UseCasesFragment.State, UseCasesFragment.Action>): FluxComponent {
        // Delegates construction to UseCasesFragment.createComponent and passes null for its
        // second argument.
        return UseCasesFragment.createComponent(capacitor, null)
    }
}
