package de.daldarel.profiberaterapp.adviser.components

internal class ShowSearchResultState : (AdviserSearchResultComponent.State) -> AdviserSearchResultComponent.State {
    override fun invoke(it: AdviserSearchResultComponent.State): AdviserSearchResultComponent.State {
        // Setting renderComponent stops RenderComponentOnStateChanged from dispatching Clear.
        return it.copy(renderComponent = true)
    }
}
