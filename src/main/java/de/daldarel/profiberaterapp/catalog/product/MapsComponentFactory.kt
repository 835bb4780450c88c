/*
 * Wraps the maps companion's component creation as a function that accepts a capacitor with any
 * type arguments.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.more.retailersearch.MapsComponent
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal class MapsComponentFactory(
        private val mapsCompanion: MapsComponent.Companion
) : (FluxCapacitor<*, *, *, *>) -> FluxComponent {

    /**
     * Each call builds a new component.
     */
    override fun invoke(capacitor: FluxCapacitor<*, *, *, *>): FluxComponent =
            mapsCompanion.createComponent(capacitor)
}
