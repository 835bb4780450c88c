/*
 * Turns each category-screen Action into a bolts Task<Unit>, using the execution context's store
 * and navigation controller. Refresh clears the cancelled flag before loading content. Cancel
 * cancels and drops both the screen's pending cancellation and the content's pending cancellation.
 * Actions that only open a screen return an already completed task.
 */
package de.daldarel.profiberaterapp.catalog.category

import bolts.Task

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.getNavigationController

class ContentActionHandler(private val contentComponent: FluxChildComponent<ContentAction>) :

    (ExecutionContext<CategoryFragment.ExecuteArgs<*>, CategoryFragment.State, Action>, Action) -> Task<Unit> {

    override fun invoke(executionContext: ExecutionContext<CategoryFragment.ExecuteArgs<*>, CategoryFragment.State, Action>, action: Action): Task<Unit> {
        return when (action) {
            // OnCreate only starts observing the shopping cart database and loads no content.
            Action.OnCreate -> observeShoppingCartDatabase(context = executionContext)

            Action.Refresh -> {
                // The flag is reset in the store first, because onSuccess runs the load only after
                // the transform's task succeeds, so a failed transform skips the load.
                executionContext.store.transform { s ->
                    s.copy(isCancelled = false)
                }.onSuccess {
                    loadCategoryContents(context = executionContext, contentComponent = contentComponent)
                }.toUnitTask()
            }

            // Both cancellation handles are cancelled inside the transform and replaced by null,
            // so a second Cancel finds nothing to cancel, and isCancelled stays true until the
            // next Refresh.
            Action.Cancel -> executionContext.store.transform { state ->
                state.cancellation?.cancel()
                val newState = state.copy(cancellation = null, isCancelled = true)
                newState.contentState.cancellation?.cancel()
                newState.copy(contentState = newState.contentState.copy(cancellation = null))
            }.toUnitTask()

            Action.OpenSearchDialog -> openSearchDialog(executionContext).toUnitTask()

            is Action.OpenCategory -> openCategory(executionContext, action.category).let { Task.forResult(Unit) }

            is Action.OpenProductFamily -> openProductFamily(executionContext, action.family).let { Task.forResult(Unit) }

            is Action.OpenProductVariant -> openProductVariant(executionContext, action.variant).let { Task.forResult(Unit) }

            // If there is no navigation controller, ?.run yields null and nothing is pushed.
            Action.OpenShoppingCart -> getNavigationController(context = executionContext)?.run {
                push(ShoppingCartFragment.newInstance())
            }.toUnitTask()
        }
    }
}
