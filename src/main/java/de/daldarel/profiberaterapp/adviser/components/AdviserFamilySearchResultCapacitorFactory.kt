/*
 * Builds the family search result flux component from a capacitor typed to that child's state and
 * actions, with Unit as the first type argument.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.fragment.app.Fragment
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent

internal object AdviserFamilySearchResultCapacitorFactory : (FluxCapacitor<Unit, AdviserFamilySearchResultComponent.ExecuteArgs<Fragment>, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action>) -> FluxComponent {
  /**
   * Delegates wholly to createComponent, so any setup lives there.
   */
  override fun invoke(cap: FluxCapacitor<Unit, AdviserFamilySearchResultComponent.ExecuteArgs<Fragment>, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action>) = AdviserFamilySearchResultComponent.createComponent(cap)
}
