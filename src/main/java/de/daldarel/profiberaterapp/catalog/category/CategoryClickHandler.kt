/*
 * Turns a category click into an OpenCategory dispatch. The clicked position picks an entry from
 * the state's categories, which is converted with toCategory and sent through the execution
 * context.
 */
package de.daldarel.profiberaterapp.catalog.category

import bolts.Task
import de.pelnora.common.util.flux.ExecutionContext

/**
 * The action must be an OpenCategoryClick, or the cast throws. Null categories or a null
 * conversion skip the dispatch and return null.
 */
class CategoryClickHandler(private val action: de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction, private val context: ExecutionContext<de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentArgs, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction>) : (de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentState) -> Task<Unit>? by ({ state ->
        state.categories?.get((action as de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenCategoryClick).position)?.toCategory()?.let { context.dispatch(de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenCategory(it)) }
    })
