/*
 * Builds the page indicator child component. Unlike the search result factory, it accepts a
 * capacitor with any type arguments and passes it unchanged to
 * AdviserPageIndicatorComponent.createComponent.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object PageIndicatorComponentFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {
    override fun invoke(capacitor: FluxCapacitor<*, *, *, *>): FluxComponent {
        return AdviserPageIndicatorComponent.createComponent(capacitor)
    }
}
