package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.PeekingContext

import kotlin.Unit

/**
 * Handles an action triggered by the query overview component.
 */
internal object HandleQueryOverviewAction : (PeekingContext<AdviserComponent.Action>,
                                            QueryOverviewComponent.Action) -> Task<Unit>? {
  override fun invoke(context: PeekingContext<AdviserComponent.Action>,
                      action: QueryOverviewComponent.Action): Task<Unit>? {
    // This when is an expression without else, so it must be exhaustive; a new action type fails
    // compilation until handled. Null means no task.
    return when (action) {
      // If a parameter is removed from query, search is necessary
      is QueryOverviewComponent.Action.RemoveParameter ->
        context.dispatch(AdviserComponent.Action.UpdateRequest)
      // The following actions do not require a search from adviser
      is QueryOverviewComponent.Action.ExpandCollapseComponent,
      is QueryOverviewComponent.Action.CollapseComponent ->
        null
    }
  }
}
