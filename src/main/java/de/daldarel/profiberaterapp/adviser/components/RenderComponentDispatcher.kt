/*
 * Watches the state and dispatches Clear through the render context whenever renderComponent is
 * false. The frame layout argument is never touched.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action.Clear
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko._FrameLayout

class RenderComponentDispatcher(private val createComponentContext: RenderContext<Unit, State, Action>) :
        (_FrameLayout, State) -> Unit {

    // Clears the state once the component is no longer to be rendered
    override fun invoke(component: _FrameLayout, state: State) {
        // Every call that sees false dispatches Clear again; a true value does nothing.
        if (!state.renderComponent) {
            createComponentContext.dispatch(Clear)
        }
    }
}
