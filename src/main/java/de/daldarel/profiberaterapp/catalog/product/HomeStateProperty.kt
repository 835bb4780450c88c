/*
 * Reads the home child state out of the parent state, the counterpart of HomeStateCombiner.
 */
package de.daldarel.profiberaterapp.catalog.product

object HomeStateProperty : (ProductVariantFragment.State) -> ProductHomeComponent.State
{
  override operator fun invoke(state: ProductVariantFragment.State): ProductHomeComponent.State = state.homeState
}
