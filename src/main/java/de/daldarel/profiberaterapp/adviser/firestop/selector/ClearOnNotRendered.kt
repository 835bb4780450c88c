/*
 * Given a frame layout and the current state, dispatches Action.Clear on the creation context
 * whenever the state's renderComponent flag is false.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko._FrameLayout

internal class ClearOnNotRendered(private val createComponentContext: RenderContext<Unit, State, Action>)
  : (_FrameLayout, State) -> Unit {

  override fun invoke(layout: _FrameLayout, state: State) {
    // Only the flag decides. A dispatch happens on every call that sees it false, not just the
    // first one.
    if (!state.renderComponent) createComponentContext.dispatch(Action.Clear)
  }

}
