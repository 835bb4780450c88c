/*
 * Reducer that sets the top bar visibility. The action must be a SetTopBarVisible, because invoke
 * casts it to that type.
 */
package de.daldarel.profiberaterapp.main

internal class SetTopBarVisibleReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(showTopBar = (action as MainActivity.Action.SetTopBarVisible).visible)
  }
}
