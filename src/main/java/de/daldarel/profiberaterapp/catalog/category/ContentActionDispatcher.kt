package de.daldarel.profiberaterapp.catalog.category

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext

// Forwards the content actions that open something to the parent component; the rest is handled locally.
object ContentActionDispatcher : (PeekingContext<de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action>, de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction) -> Task<Unit>? by ({ context, action ->
        when (action) {
            is de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenCategoryClick -> null
            is de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.LoadCategories -> null
            is de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenCategory -> context.dispatch(de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action.OpenCategory(action.category))
            is de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenProductFamilyClick -> null
            is de.daldarel.profiberaterapp.catalog.category.CategoryFragment.ContentAction.OpenProductFamily -> context.dispatch(de.daldarel.profiberaterapp.catalog.category.CategoryFragment.Action.OpenProductFamily(action.family))
        }
    })
