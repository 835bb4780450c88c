/*
 * Selectors that project the query overview child state out of a parent state, for both the
 * adviser state and the categories search result state. Each one reads queryState directly, and
 * each pairs with the merger of the same name.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

object QueryOverviewStateSelector : (FirestopAdviserComponent.State) -> QueryOverviewComponent.State {

    override fun invoke(parent: FirestopAdviserComponent.State): QueryOverviewComponent.State {
        // The child component sees exactly the queryState object held by the parent, without any
        // transformation.
        return parent.queryState
    }
}

/**
 * Used to identify query overview state within parents state object.
 */
object CategoriesQueryOverviewStateSelector :
    (FirestopCategoriesSearchResultComponent.State) -> QueryOverviewComponent.State {
    override fun invoke(parent: FirestopCategoriesSearchResultComponent.State) =
        parent.queryState
}
