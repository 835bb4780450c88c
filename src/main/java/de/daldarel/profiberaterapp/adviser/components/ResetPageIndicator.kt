package de.daldarel.profiberaterapp.adviser.components

import kotlin.jvm.internal.Ref

/**
 * Resets the parameter states, the page and the page indicator of the given state and signals
 * that the pages have been changed programmatically.
 */
private class ResetPageIndicator(
        private val pageChangedProgrammatically: Ref.BooleanRef
) : (AdviserComponent.State) -> AdviserComponent.State {

  override fun invoke(state: AdviserComponent.State): AdviserComponent.State {
    // Raised before the state is returned so page change observers can tell this reset was not
    // made by the user.
    pageChangedProgrammatically.element = true
    return state.copy(
            page = 0,
            parameterStates = state.emptyParameterStates,
            adviserPageIndicatorComponent = state.adviserPageIndicatorComponent
                    .copy(currentPageIndex = 0)
    )
  }
}
