package de.daldarel.profiberaterapp.adviser.components

import bolts.Task

import de.pelnora.common.util.flux.ExecutionContext

/**
 * Dispatches a UI action to change the title of the adviser.
 */
private class DispatchAdviserTitle(
        private val context: ExecutionContext<*, AdviserComponent.State, AdviserComponent.Action>) : (AdviserComponent.State) -> Task<*> {
  /**
   * Reads the title from the given state and returns the dispatch task for chaining.
   */
  override fun invoke(state: AdviserComponent.State): Task<*> = context.dispatch(
          AdviserComponent.Action.ChangeTitle(state.title))
}
