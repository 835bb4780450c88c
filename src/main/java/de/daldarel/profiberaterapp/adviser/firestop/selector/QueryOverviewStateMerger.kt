package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent

object QueryOverviewStateMerger : (FirestopAdviserComponent.State, QueryOverviewComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(parent: FirestopAdviserComponent.State, child: QueryOverviewComponent.State): FirestopAdviserComponent.State {
        // Only parameterStates flow back to the parent; other child state changes are dropped.
        return parent.copy(parameterStates = child.parameterStates)
    }
}
