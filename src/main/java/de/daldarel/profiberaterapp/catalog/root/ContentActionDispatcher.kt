/*
 * Routes content actions through two overloads that divide the three action types between them.
 * The peeking overload forwards only OpenCategory to the parent as an Action.OpenCategory. The
 * execution overload loads categories or resolves a click against the store. A click therefore
 * starts as OpenCategoryClick, is handled here by OpenCategoryHandler, and any resulting
 * OpenCategory goes up through the peeking overload.
 */
package de.daldarel.profiberaterapp.catalog.root

import bolts.Task

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Action
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.Companion.loadCategories
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal object ContentActionDispatcher : (PeekingContext<Action>, ContentAction) -> Task<Unit>? {
    override fun invoke(
        peekingContext: PeekingContext<Action>,
        action: ContentAction
    ): Task<Unit>? {
        // Each overload returns null for the actions the other one handles, which keeps the when
        // exhaustive without a fallback branch.
        return when (action) {
            is ContentAction.OpenCategory -> peekingContext.dispatch(
                Action.OpenCategory(action.category)
            )
            is ContentAction.OpenCategoryClick -> null
            is ContentAction.LoadCategories -> null
        }
    }

    /**
     * Handles the content actions: loads the categories or resolves a clicked position
     * into an [ContentAction.OpenCategory] action. Use [ExecutionContext.store] to read the current state.
     */
    operator fun invoke(executionContext: ExecutionContext<CatalogRootFragment.ContentArgs, ContentState, ContentAction>, action: ContentAction): Task<Unit>? {

        return when (action) {
            is ContentAction.LoadCategories -> {
                executionContext.loadCategories()
            }
            is ContentAction.OpenCategoryClick -> {

                executionContext.run {
                    // OpenCategoryHandler reads the store on Task.UI_THREAD_EXECUTOR, so it runs
                    // on the main thread. toUnitTask adapts the read's task to the Task<Unit> this
                    // overload must return.
                    store.read(Task.UI_THREAD_EXECUTOR, OpenCategoryHandler(action, executionContext)).toUnitTask()
                }
            }
            is ContentAction.OpenCategory -> null
        }
    }
}
