/*
 * Builds the maps child component by delegating to MapsComponent.createComponent with the given
 * capacitor.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

fun createMapsComponent(capacitor: FluxCapacitor): FluxComponent<MapsComponent.Action> {
    return MapsComponent.createComponent(capacitor)
}
