package de.daldarel.profiberaterapp.adviser.components

/**
 * Returns the current query overview state of the adviser component.
 */
private object SelectQueryOverviewState : (AdviserComponent.State) -> QueryOverviewComponent.State {
  /**
   * Child state lives in the parent; paired with ApplyQueryOverviewState.
   */
  override fun invoke(parent: AdviserComponent.State): QueryOverviewComponent.State =
          parent.queryState
}
