/*
 * Returns the state it is given, unchanged, for use wherever a reducer is required.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State

internal object IdentityStateReducer : (State) -> State by (
    fun(state: State) = state
)
