/*
 * Reducer that stores whether the search view is expanded. The action must be a
 * SetIsSearchViewExpanded, because invoke casts it to that type.
 */
package de.daldarel.profiberaterapp.main

internal class SetIsSearchViewExpandedReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(isSearchViewExpanded = (action as MainActivity.Action.SetIsSearchViewExpanded).isExpanded)
  }
}
