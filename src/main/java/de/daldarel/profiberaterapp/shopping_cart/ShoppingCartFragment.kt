package de.daldarel.profiberaterapp.shopping_cart

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.solder

class ShoppingCartFragment : Fragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate. Building ShoppingCartExecuteArgs resolves the database and
    // service here, so lookup failures happen during onCreate.
    solder(
      renderArgs = OnCreateRenderArgs(),
      executeArgs = ShoppingCartExecuteArgs(this),
      createComponent = ShoppingCartCreateComponentReference(Companion)
    )
  }

  sealed interface Action {

    object OnCreate : Action
    object ToRetailerSelection : Action
    object ToFischerProducts : Action
    /**
     * position is an index into State.shoppingCartItems as read when the removal runs.
     */
    class RemoveItem(val position: Int) : Action
  }

  /**
   * The store keeps only the item list, and the database observer refreshes it.
   */
  data class State(
    val shoppingCartItems: List<ShoppingCartItemEntity>
  )

  interface RenderArgs

  interface ExecuteArgs<out THIS : Fragment> {

    val fragment: THIS
    val shoppingCartDatabase: ShoppingCartDatabase
    val retailConnectService: RetailConnectService
    val lifecycle: Lifecycle
      get() = fragment.lifecycle
  }

  companion object {

    /**
     * The observer is bound to the fragment's lifecycle, so LiveData removes it on destroy. Each
     * emission replaces the item list in state.
     */
    internal fun observeShoppingCardDatabase(context: ExecutionContext): Task<Unit> {
      val args = context.args as ExecuteArgs<*>
      args.shoppingCartDatabase
        .shoppingCartDao()
        .liveShoppingCartItems()
        .observe(args.fragment) { items -> context.store.update(ShoppingCartItemsUpdater(items)) }
      return Unit.toUnitTask()
    }

    internal fun toRetailerSelection(context: ExecutionContext) {
      // Steps run in order: read state, query online retailers for its items, then navigate. A
      // failure at any step skips the steps after it.
      val token = CancellationTokenSource().token
      context.store.read(navigateTo = StateIdentity)
        .onSuccessTask { task -> RetailerOnlineQuery(context, token)(task.result) }
        .onSuccessTask { task -> RetailerSelectionFlux(context)(task.result) }
    }

    internal fun toFischerProducts(context: ExecutionContext) {
      ((context.args as ExecuteArgs<*>).fragment.activity as MainActivity).toProductSelection()
    }

    /**
     * The item is picked by position from the state read, then removed on the background executor,
     * off the main thread.
     */
    internal fun removeItem(context: ExecutionContext, position: Int) {
      val shoppingCartDao = (context.args as ExecuteArgs<*>).shoppingCartDatabase.shoppingCartDao()
      context.store.read(navigateTo = ShoppingCartItemsSelector)
        .onSuccess({ task -> shoppingCartDao.remove(task.result[position]) }, Task.BACKGROUND_EXECUTOR)
    }

    /**
     * Builds the component from the action handler and the lifecycle mapper. Only fragment events
     * that map to an Action reach the handler.
     */
    fun createComponent(
      capacitor: FluxCapacitor<RenderArgs, ShoppingCartExecuteArgs, State, Action>,
      context: FluxFragmentSolderingContext<State, Action>?
    ): FluxComponent {
      return capacitor.createComponent(
        context = context,
        execute = CreateComponentActionHandler,
        mapFragmentAction = FragmentActionMapper
      )
    }
  }
}
