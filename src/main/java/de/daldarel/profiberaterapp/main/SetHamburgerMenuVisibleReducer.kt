/*
 * Reducer that sets the hamburger menu visibility. The action must be a SetHamburgerMenuVisible,
 * because invoke casts it to that type.
 */
package de.daldarel.profiberaterapp.main

internal class SetHamburgerMenuVisibleReducer(private val action: MainActivity.Action): Function1<MainActivity.State, MainActivity.State> {
  override fun invoke(state: MainActivity.State): MainActivity.State {
    return state.copy(showHamburgerMenu = (action as MainActivity.Action.SetHamburgerMenuVisible).visible)
  }
}
