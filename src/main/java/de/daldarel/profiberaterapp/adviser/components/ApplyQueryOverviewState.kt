package de.daldarel.profiberaterapp.adviser.components

/**
 * Applies a new query state to the adviser component state.
 */
private object ApplyQueryOverviewState : (AdviserComponent.State, QueryOverviewComponent.State)
-> AdviserComponent.State {
  /**
   * Only parameter states flow back to the parent; other fields of the child state are dropped.
   */
  override fun invoke(
          parent: AdviserComponent.State,
          child: QueryOverviewComponent.State): AdviserComponent.State =
          // Overwrite parameter states in order to lift up changes made in query overview
          parent.copy(parameterStates = child.parameterStates)
}
