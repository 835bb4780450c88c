/*
 * Lifts page indicator actions into the adviser component.
 */
package de.daldarel.profiberaterapp.adviser.components

import bolts.Task
import de.pelnora.common.util.flux.PeekingContext
import kotlin.Unit

internal object AdviserPageIndicatorActionRouter : (PeekingContext<AdviserComponent.Action>, AdviserPageIndicatorComponent.Action) -> Task<Unit> {
  /**
   * UpdatePage is the only indicator action, so each one becomes an adviser UpdatePage with the
   * same page, which the parent handles by moving the pager.
   */
  override fun invoke(context: PeekingContext<AdviserComponent.Action>, action: AdviserPageIndicatorComponent.Action) = when (action) {
    is AdviserPageIndicatorComponent.Action.UpdatePage ->
      context.dispatch(AdviserComponent.Action.UpdatePage(action.currentPage))
  }
}
