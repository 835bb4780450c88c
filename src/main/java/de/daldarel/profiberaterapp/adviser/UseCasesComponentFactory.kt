package de.daldarel.profiberaterapp.adviser

import de.daldarel.profiberaterapp.adviser.firestop.selector.UseCasesFragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object UseCasesComponentFactory :
        Function1<FluxCapacitor, FluxComponent> {
    override fun invoke(capacitor: FluxCapacitor): FluxComponent {
        // The second argument is always null here.
        return UseCasesFragment.createComponent(capacitor, null)
    }
}
