package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserPageIndicatorCapacitorFactory : (FluxCapacitor<*, *, *, *>) -> FluxComponent {
  /**
   * Takes a capacitor of any type parameters, unlike the family factory.
   */
  override fun invoke(cap: FluxCapacitor<*, *, *, *>) = AdviserPageIndicatorComponent.createComponent(cap)
}
