/*
 * Reducer that sets the bottom bar visibility. The action must be a SetBottomBarVisible, because
 * invoke casts it to that type.
 */
package de.daldarel.profiberaterapp.main

internal class SetBottomBarVisibleReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(showBottomBar = (action as MainActivity.Action.SetBottomBarVisible).visible)
  }
}
