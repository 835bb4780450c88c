/*
 * Reducer that resets the filter. It also flags, through a shared BooleanRef, that the next page
 * change comes from code and not from the user.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.components.AdviserPageIndicatorComponent

import kotlin.jvm.internal.Ref

class ResetFilterReducer(
        private val pageChangedProgrammatically: Ref.BooleanRef
) : (FirestopAdviserComponent.State) -> FirestopAdviserComponent.State {

    override fun invoke(oldState: FirestopAdviserComponent.State): FirestopAdviserComponent.State {

        // marks the upcoming page change as not caused by the user
        pageChangedProgrammatically.element = true

        // The page and the indicator's currentPage are both set to 0, and parameterStates is taken
        // from emptyParameterStates. For example, a state on page 3 with chosen parameters returns
        // to page 0 with none chosen.
        return oldState.copy(
                page = 0,
                parameterStates = oldState.emptyParameterStates,
                adviserPageIndicatorComponent = oldState.adviserPageIndicatorComponent.copy(
                        currentPage = 0
                )
        )
    }

}
