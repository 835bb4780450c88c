/*
 * Routes each shopping cart Action to its companion helper in ShoppingCartFragment and gives back
 * a Task<Unit>; only OnCreate returns the task of the work it starts.
 */
package de.daldarel.profiberaterapp.shopping_cart

import bolts.Task
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Companion.observeShoppingCardDatabase
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Companion.removeItem
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Companion.toFischerProducts
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.Companion.toRetailerSelection
import de.pelnora.common.tasks.toUnitTask
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.ExecuteArgs
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.State
import de.pelnora.common.util.flux.ExecutionContext

object CreateComponentActionHandler : (ExecutionContext<ExecuteArgs<*>, State, Action>, Action) -> Task<Unit> {

  override fun invoke(context: ExecutionContext<ExecuteArgs<*>, State, Action>, action: Action): Task<Unit> {
    // The when is an expression over the sealed Action, so it must cover all four subclasses, and
    // a new Action fails to compile until it gets a branch here.
    return when (action) {
      is Action.OnCreate -> context.observeShoppingCardDatabase()
      is Action.ToRetailerSelection -> {
        context.toRetailerSelection()
        // Work started here is not tied to the returned task, so its outcome does not reach the
        // caller.
        Unit.toUnitTask()
      }
      is Action.ToFischerProducts -> {
        context.toFischerProducts()
        Unit.toUnitTask()
      }
      is Action.RemoveItem -> {
        context.removeItem(action.position)
        Unit.toUnitTask()
      }
    }
  }
}
