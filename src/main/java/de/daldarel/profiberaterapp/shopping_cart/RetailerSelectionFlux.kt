package de.daldarel.profiberaterapp.shopping_cart

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Reads the store again so navigation gets the current state along with the fetched retailers.
 */
class RetailerSelectionFlux(private val context: ExecutionContext) : (List<*>) -> Task<Unit> {

  override fun invoke(productRetailers: List<*>): Task<Unit> {
    return context.store.read(navigateTo = RetailerListNavigation(context, productRetailers))
  }
}
