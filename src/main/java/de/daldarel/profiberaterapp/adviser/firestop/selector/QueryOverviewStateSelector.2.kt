package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

/**
 * Used to identify query overview state within parents state object.
 */
object QueryOverviewStateSelector :
    (FirestopCategoriesSearchResultComponent.State) -> QueryOverviewComponent.State {
    /**
     * The child reads the parent's queryState as it stands, with no transformation.
     */
    override fun invoke(parent: FirestopCategoriesSearchResultComponent.State) =
        parent.queryState
}
