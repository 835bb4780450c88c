/*
 * A state observer attached to the frame layout. It dispatches Clear whenever a new state has
 * renderComponent false and leaves the view itself untouched. States with renderComponent true do
 * nothing.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._FrameLayout

internal class RenderComponentOnStateChanged(private val context: RenderContext<*, AdviserSearchResultComponent.State, AdviserSearchResultComponent.Action>) : (_FrameLayout, AdviserSearchResultComponent.State) -> Unit {
    override fun invoke(onStateChanged: _FrameLayout, it: AdviserSearchResultComponent.State) {
        if (!it.renderComponent) {
            context.dispatch(AdviserSearchResultComponent.Action.Clear)
        }
    }
}
