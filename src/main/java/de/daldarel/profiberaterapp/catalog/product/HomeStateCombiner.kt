/*
 * Merges a home component state into the parent state by copying the parent with only homeState
 * replaced.
 */
package de.daldarel.profiberaterapp.catalog.product

object HomeStateCombiner : (ProductVariantFragment.State, ProductHomeComponent.State) -> ProductVariantFragment.State {
  override operator fun invoke(parent: ProductVariantFragment.State,
                              child: ProductHomeComponent.State): ProductVariantFragment.State =
      parent.copy(
          homeState = child
      )
}
