package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserPageIndicatorCapacitorFactory : (FluxCapacitor<*, *, AdviserPageIndicatorComponent.State, AdviserPageIndicatorComponent.Action>) -> FluxComponent {
  /**
   * Takes a capacitor of any render and execute args, unlike the family factory; its state and
   * action must be the page indicator's.
   */
  override fun invoke(cap: FluxCapacitor<*, *, AdviserPageIndicatorComponent.State, AdviserPageIndicatorComponent.Action>) = AdviserPageIndicatorComponent.createComponent(cap)
}
