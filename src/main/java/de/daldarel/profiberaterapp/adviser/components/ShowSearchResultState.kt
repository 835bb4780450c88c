/*
 * A reducer that returns a copy of the state with renderComponent set to true, so
 * RenderComponentOnStateChanged no longer dispatches Clear.
 */
package de.daldarel.profiberaterapp.adviser.components

internal class ShowSearchResultState : (AdviserSearchResultComponent.State) -> AdviserSearchResultComponent.State {
    override fun invoke(state: AdviserSearchResultComponent.State): AdviserSearchResultComponent.State {
        return state.copy(renderComponent = true)
    }
}
