/*
 * Turns each product-variant screen action into its effect and returns a Task that callers can
 * chain. Shared state lives in the store. Load keeps its cancellation source there, so a later
 * Load can cancel an earlier one. The snackbar and coordinator references are handed on to
 * buyProduct unchanged.
 */
package de.daldarel.profiberaterapp.catalog.product

import bolts.CancellationTokenSource
import bolts.Task
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment.Action
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.getNavigationController
import kotlin.jvm.internal.Ref

internal class ProductVariantActionHandler(private val snackbarManager: Ref.ObjectRef<SnackbarManager?>, private val coordinator: Ref.ObjectRef<PurchasesCoordinator?>) : (ExecutionContext, ProductVariantFragment.Action) -> Task<*> {
  /**
   * Fire-and-forget actions start their work and return right away with Unit.toUnitTask().
   * Store-based actions return the chained task instead.
   */
  override fun invoke(context: ExecutionContext, action: Action): Task<*> = when (action) {
    is Action.OnCreate -> {
      // OnCreate first reads the initial state through its reader, then begins observing the cart
      // database. Only the observer's task is returned.
      context.store.read(ProductVariantOnCreateReader(context))
      observeShoppingCardDatabase(context)
    }
    is Action.Load -> {
      // A new source is made for each load. Its identity is checked in the last step, so only the
      // load that still owns the state clears it.
      val cancellation = CancellationTokenSource()
      context.store.transform { state ->
        // Cancel a previous load, if still running
        state.cancellation?.cancel()
        // Local retailers are emptied at the start of a load, so ShowMap never passes on a list
        // from a previous load.
        state.copy(cancellation = cancellation, localRetailer = emptyList())
      }
        .onSuccessResultTask {
          // Load the retailers
          context.args.retailConnectService.onlineRetailers(cancellation.token, it.variant)
        }
        .onSuccessResultTask {
          // Store the online retailers
          context.store.transform { state -> state.copy(onlineRetailers = it) }
        }
        .continueWithTask { previous ->
          // Get the user location
          requestLocation(context, cancellation.token).continueWithTask {
            // Keep an earlier failure so that it is reported below
            if (previous.isFaulted) Task.forError<Unit>(previous.error) else it
          }
        }.continueWithTask {
          // Show an error message, if a step failed
          context.args.fragment.handleError(it)

          // Reset the state's cancellation, unless a newer load replaced it
          context.store.transform { state ->
            if (cancellation == state.cancellation)
              // The source is cleared only when no newer Load has replaced it. This keeps a newer,
              // still-running load cancellable.
              state.copy(cancellation = null)
            else
              state
          }
        }.toUnitTask()
    }
    is Action.BuyProduct -> {
      // The shared references are passed as they are, so buyProduct sees their current values,
      // including null.
      buyProduct(context, snackbarManager, coordinator)
      Unit.toUnitTask()
    }
    is Action.ShowMap -> {
      // Runs on the UI thread because it pushes a fragment.
      context.store.read(Task.UI_THREAD_EXECUTOR) {
        // If no location has been stored yet, tapping the map does nothing.
        it.location?.let { location ->
          val navigationController = context.getNavigationController()
          // The retailer list is copied into an ArrayList before it is handed to the new fragment.
          navigationController?.push(LocalRetailerFragment.newInstance(it.variant, location, ArrayList(it.localRetailer)))
          context.args.fragment.logEvent("open_local_retailer", "item_id" to it.variant.id)
        }
      }.toUnitTask()
    }
    is Action.ShareProduct -> {
      shareProduct(context)
      Unit.toUnitTask()
    }
    is Action.CheckLocationSettings -> {
      checkLocationSettings(context).continueWithTask {
        // The location is requested only when the settings check returns true.
        if (it.result!!)
          requestLocation(context)
        else
          context.toUnitTask()
      }
    }
    is Action.OpenShoppingCart -> {
      // The safe calls skip the push when there is no navigation controller.
      context.getNavigationController()?.push(ShoppingCartFragment.newInstance()).toUnitTask()
    }
    is Action.OnResume -> {
      loginToWebShop(context)
      Unit.toUnitTask()
    }
    is Action.ToggleFavorite -> {
      toggleFavorite(context)
      Unit.toUnitTask()
    }
    is ProductVariantFragment.Action.ChangeBuyBoxHeight -> {
      // The height is copied from the action into the state.
      context.store.transform { it.copy(buyBoxHeight = action.height) }.toUnitTask()
    }
    is ProductVariantFragment.Action.ToggleCartExpandedState -> {
      toggleCartExpandedState(context)
      Unit.toUnitTask()
    }
  }
}
