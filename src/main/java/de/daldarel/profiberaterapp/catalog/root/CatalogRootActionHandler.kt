/*
 * Carries out each action of the catalog root screen. Lifecycle actions build child components or
 * cancel pending work, navigation actions build or push screens, and menu actions launch the
 * scanner or the search dialog. The handler holds the scanner launcher ref and the content child
 * component, and it returns a Bolts Task from every branch so callers can chain on completion.
 * Branches that only build a component return a task that is already complete, while state changes
 * finish only when the store transform does.
 */
package de.daldarel.profiberaterapp.catalog.root

import androidx.activity.result.ActivityResultLauncher

import bolts.Task

import de.daldarel.profiberaterapp.catalog.SearchResultComponentFragment
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ExecuteArgs
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.State
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.getNavigationController

import kotlin.jvm.internal.Ref

/**
 * Because the launcher sits in a Ref, its element can be set after this handler is built. The same
 * ref goes to createComponentOnCreate on OnCreate and is read again by OpenScanner.
 */
private class CatalogRootActionHandler(
    private val scannerActivityForProductVariantLauncher: Ref.ObjectRef<ActivityResultLauncher<Void>>,
    private val contentComponent: FluxChildComponent<ContentAction>
) : (ExecutionContext<ExecuteArgs, State, Action>, Action) -> Task<*> {

    override fun invoke(executionContext: ExecutionContext<ExecuteArgs, State, Action>, action: Action): Task<*> {
        return when (action) {

            is Action.OnCreate -> {
                CatalogRootFragment.createComponentOnCreate(
                    executionContext,
                    scannerActivityForProductVariantLauncher
                )
                Unit.toUnitTask()
            }

            is Action.Refresh -> {
                // Refresh first clears the loading flag, and only after that transform succeeds
                // does it ask the content component to load categories. If the transform fails, no
                // load is dispatched, because onSuccess skips its continuation on a faulted task.
                executionContext.store.transform { it.copy(isLoading = false) }
                    .onSuccess {
                        contentComponent.dispatch(ContentAction.LoadCategories)
                    }
                    .toUnitTask()
            }

            is Action.Cancel -> {
                // Cancels pending work of both the root state and the content state
                executionContext.store.transform { state ->
                    state.cancellation?.cancel()

                    // The root token is cancelled before it is cleared, and then the content token
                    // is handled the same way. With both set to null, a second Cancel, such as on
                    // a later pause, finds nothing left to cancel.
                    state.copy(
                        cancellation = null,
                        isLoading = false
                    ).let { newState ->
                        newState.contentState.cancellation?.cancel()

                        newState.copy(
                            contentState = newState.contentState.copy(
                                cancellation = null
                            )
                        )
                    }
                }.toUnitTask()
            }

            is Action.OpenScanner -> {
                (scannerActivityForProductVariantLauncher.element
                    ?: throw UninitializedPropertyAccessException(
                        "lateinit property scannerActivityForProductVariantLauncher has not been initialized"
                    )).launch(null)
                // This line is reached only when the ref already holds a launcher; an empty ref
                // throws above instead of returning a task.
                Unit.toUnitTask()
            }

            Action.OpenSearchDialog -> {
                val fragment = executionContext.args.fragment

                // If the fragment's activity is not a MainActivity, no dialog is shown. Otherwise
                // the search dialog starts from a Load state with empty Data.
                val mainActivity = fragment.activity as? MainActivity
                mainActivity?.showDialog(
                    SearchResultComponentFragment.newInstance(
                        SearchResultComponentViewModel.State.Load(SearchResultComponentViewModel.State.Data())
                    )
                ).toUnitTask()
            }

            is Action.OpenCategory -> {
                // The category component is built synchronously, so the returned task is already
                // completed with Unit.
                CatalogRootFragment.createComponentOpenCategory(executionContext, action.category)
                Task.forResult(Unit)
            }

            is Action.OpenProductFamily -> {
                CatalogRootFragment.createComponentOpenProductFamily(
                    executionContext,
                    action.family
                )
                Task.forResult(Unit)
            }

            is Action.OpenProductVariant -> {
                CatalogRootFragment.createComponentOpenProductVariant(
                    executionContext,
                    action.variant
                )
                Task.forResult(Unit)
            }

            Action.OpenShoppingCart -> {
                // If no navigation controller is found, nothing is pushed.
                executionContext.getNavigationController()
                    ?.push(ShoppingCartFragment.newInstance())
                    .toUnitTask()
            }
        }
    }
}
