package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

object QueryOverviewStateSelector : (FirestopAdviserComponent.State) -> QueryOverviewComponent.State {

    override fun invoke(parent: FirestopAdviserComponent.State): QueryOverviewComponent.State {
        // The child component reads the parent's queryState as it stands.
        return parent.queryState
    }
}
