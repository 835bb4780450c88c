/*
 * Routes the category screen's content actions. LoadCategories goes to loadCategoryContents. The
 * two click actions read the store on the UI thread and dispatch an open action back through the
 * context. The open actions themselves return null, so no task is started here.
 */
package de.daldarel.profiberaterapp.catalog.category

import bolts.Task

import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentArgs
import de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

/**
 * Action Handler Definition for the content portion of this
 * @see CategoryFragment
 */
object ContentComponentActionHandler: (ExecutionContext<ContentArgs, ContentState, ContentAction>, ContentAction) -> Task<Unit>?
{
    /**
     * Handles the given content action within the given execution context
     *
     * @see ProductFamily
     */
    override fun invoke(context: ExecutionContext<ContentArgs, ContentState, ContentAction>,
                        action: ContentAction): Task<Unit>? = when (action)
    {
        is ContentAction.LoadCategories -> loadCategoryContents(
                                                context = context,
                                                categoryIds = action.categoryIds
                                            )

        is ContentAction.OpenCategoryClick ->{
            // toUnitTask drops the read's result, so this branch, like the others, yields a
            // Task<Unit>.
            context.store.read(Task.UI_THREAD_EXECUTOR, openCategoryClickFunction(action, context))
                    .toUnitTask()
        }

        is ContentAction.OpenProductFamilyClick -> {
            // Null families skip the dispatch. The position must lie inside the list, or get
            // throws within the read. Example: with three families and position 1, the second
            // entry is converted by toProductFamily and dispatched as OpenProductFamily.
            context.store.read(Task.UI_THREAD_EXECUTOR) { state ->
                state.families?.get(action.position)
                    ?.toProductFamily()
                    ?.let { productFamily ->
                        context.dispatch(ContentAction.OpenProductFamily(productFamily))
                    }
            }
                    .toUnitTask()
        }

        is ContentAction.OpenCategory -> null
        is ContentAction.OpenProductFamily -> null
    }
}
